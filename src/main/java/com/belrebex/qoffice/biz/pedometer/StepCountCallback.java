/*
 * Merges a step count returned by a data request into the activity's shown count, then registers
 * the step sensor.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;

class StepCountCallback extends DataCallback {
    final PedometerMainActivity activity;

    StepCountCallback(PedometerMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Object data) {
        // The data must be an Integer; a null value throws on unboxing in the comparison below.
        updateStepCount((Integer) data);
    }

    public void updateStepCount(Integer count) {
        // The count can only rise here: a shown 500 with a fetched 300 stays 500.
        if (count > activity.stepValue)
            activity.stepValue = count;
        if(activity.stepValue > PedometerManagerImpl.MAX_STEP)
            activity.stepValue = PedometerManagerImpl.MAX_STEP;
        activity.applySteps( activity.stepValue, true);
        // The sensor is registered only after the merged value is applied, so sensor updates build
        // on it.
        activity.registerSensor();
    }
}
