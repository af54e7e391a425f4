/*
 * Raises the activity's step count to a newly delivered value, caps it at MAX_STEP, writes it into
 * today's record and then calls registerSensor.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;

class LatestStepCallback extends DataCallback<Integer> {
    final PedometerActivity activity;

    LatestStepCallback(PedometerActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Integer steps) {
        updateSteps(steps);
    }

    public void updateSteps(Integer steps) {
        // There is no -1 check here, so a value takes effect only when it exceeds the current
        // stepCount.
        if (steps > activity.stepCount) {
            activity.stepCount = steps;
        }
        if (activity.stepCount > PedometerManagerImpl.MAX_STEP)
            activity.stepCount = PedometerManagerImpl.MAX_STEP;
        StepRecord info = activity.dailyInfos.get(activity.dailyInfos.size() - 1);
        info.steps = activity.stepCount;
        activity.pagerAdapter.notifyDataSetChanged();
        // registerSensor runs on every result, after stepCount and today's record are updated.
        activity.registerSensor();
    }
}
