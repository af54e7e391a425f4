/*
 * Takes a week of step data from a request and passes every entry except the last to the sport
 * fragment. The last entry's count is merged into the activity's shown count by keeping the larger
 * value, capped at MAX_STEP.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;
import com.belrebex.framework.vo.pedometer.WeekData;

import java.util.ArrayList;

class WeekDataCallback extends DataCallback {
    final PedometerMainActivity activity;

    WeekDataCallback(PedometerMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onDataSuccess(Object data) {
        updateWeekData((ArrayList<WeekData>) data);
    }

    public void updateWeekData(ArrayList<WeekData> weekDatas) {
        // Nothing runs once the activity is destroyed, including the count merge.
        if (!activity.isActivityDestroyed()) {
            SportFragment sportFragment = activity.getSportFragment();
            if (sportFragment != null) {
                // The list must hold at least one entry, because an empty list makes subList(0,
                // -1) throw.
                sportFragment.setWeekData(weekDatas.subList(0, weekDatas.size() - 1));
            }
            int lastStepCount = weekDatas.get(weekDatas.size() - 1).stepCount;
            // For example, a shown 4000 and a last entry of 5200 give 5200.
            if (lastStepCount > activity.stepValue)
                activity.stepValue = lastStepCount;

            if(activity.stepValue > PedometerManagerImpl.MAX_STEP)
                activity.stepValue = PedometerManagerImpl.MAX_STEP;

            // Applied even when the count did not change.
            activity.applySteps( activity.stepValue, true);
        }
    }
}
