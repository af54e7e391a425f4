/*
 * Shows a loaded week of step data on WeekRecordActivity: stores the list, works out the sum and
 * mean, fills the two count labels and passes the list to the histogram view.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.uban.R;

import java.util.List;

class WeekDataCallback2 extends DataCallback<List<WeekData>> {
    final WeekRecordActivity activity;

    WeekDataCallback2(WeekRecordActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(List<WeekData> weekData) {
        showWeekData(weekData);
    }

    public void showWeekData(List<WeekData> weekData) {
        // A full week (7 entries) is expected; anything else is reported as a failure
        if (weekData.size() == 7) {
            activity.weekData = weekData;
            // averageSteps collects the sum of stepCount over the seven entries, added on top of
            // whatever it already held.
            for (WeekData wsd : activity.weekData) {
                activity.averageSteps += wsd.stepCount;
            }
            // totalSteps gets the integer mean, so a sum of 35003 gives 35003 / 7 = 5000 and the
            // remainder is dropped.
            activity.totalSteps = activity.averageSteps / weekData.size();
            // tvAverageCount shows that mean and tvTotalCount shows the sum.
            activity.tvAverageCount.setText("" + activity.totalSteps);
            activity.tvTotalCount.setText("" + activity.averageSteps);
            activity.histogramView.setData(activity.weekData);
        } else {
            // Any other size shows the week_data_fail toast and leaves the stored week data
            // unchanged.
            activity.showToast(activity.getString(R.string.week_data_fail));
        }
    }
}
