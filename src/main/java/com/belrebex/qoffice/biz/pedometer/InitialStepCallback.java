/*
 * Merges a step count from a DataCallback into PedometerActivity, then reloads the week data and
 * refreshes the pager so the newest figure is shown.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;

class InitialStepCallback extends DataCallback<Integer> {
    final PedometerActivity activity;

    InitialStepCallback(PedometerActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Integer steps) {
        updateSteps(steps);
    }

    public void updateSteps(Integer steps) {
        // Once the activity is destroyed nothing is done, so no fields or views of a dead screen
        // are touched.
        if (activity.isActivityDestroyed())
            return;
        // -1 marks an unavailable value
        if (steps != -1 && steps > activity.stepCount)
            activity.stepCount = steps;

        // By this point stepCount has only risen: with 500 stored, a result of 300 or -1 keeps
        // 500, and the cap then applies to the winning value.
        if (activity.stepCount > PedometerManagerImpl.MAX_STEP)
            activity.stepCount = PedometerManagerImpl.MAX_STEP;

        activity.loadWeekData();

        // setData must come before notifyDataSetChanged so the redraw uses the reloaded
        // dailyInfos.
        activity.pagerAdapter.setData(activity.dailyInfos);
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
