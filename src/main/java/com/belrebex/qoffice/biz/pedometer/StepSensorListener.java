/*
 * Turns raw step-counter readings into a current count by subtracting a start-of-day baseline
 * stored in preferences. The result is pushed to the activity only when it exceeds the count
 * already shown, capped at MAX_STEP.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;

class StepSensorListener implements SensorEventListener {
    final PedometerMainActivity activity;

    StepSensorListener(PedometerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int tmp = (int) sensorEvent.values[0];
        // Negative readings are dropped.
        if (tmp >= 0) {
            // The baseline is read from preferences on every event; if none is saved, the reading
            // is ignored.
            StepBaseline stepBaseline = (StepBaseline) AppPrefs.getInstance().get(
                    "step_day_start", StepBaseline.class);
            if (stepBaseline != null) {
                // For example, a sensor total of 15300 with a baseline of 12000 gives 3300.
                int currentStep = tmp - stepBaseline.getBaseSteps();
                // Lower values are ignored, so this path never lowers the shown count.
                if (currentStep > activity.stepValue) {
                    activity.stepValue = currentStep;
                    if (activity.stepValue > PedometerManagerImpl.MAX_STEP)
                        activity.stepValue = PedometerManagerImpl.MAX_STEP;

                    // Passes false, whereas the callbacks that load fetched counts pass true.
                    activity.applySteps(activity.stepValue, false);
                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
