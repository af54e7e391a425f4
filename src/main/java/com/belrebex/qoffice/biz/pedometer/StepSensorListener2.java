/*
 * Turns raw step-sensor readings into today's count by subtracting the stored day-start baseline,
 * and pushes any higher result into the activity and its pager.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.dragon.freeza.util.AppPrefs;

class StepSensorListener2 implements SensorEventListener {
    final PedometerActivity activity;

    StepSensorListener2(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first sensor value is cut to an int; negative readings, or a missing baseline, end
        // the call with no change.
        int currentStep = (int) event.values[0];
        if (currentStep < 0)
            return;
        StepBaseline baseline = AppPrefs.getInstance().getObject("step_day_start", StepBaseline.class);
        if (baseline == null)
            return;
        // Today's steps are the sensor reading minus the stored start-of-day value
        int calibratedStep = currentStep - baseline.getBaseSteps();
        // Counts only rise: a reading of 12500 with baseline 10000 gives 2500, which replaces a
        // stepCount of 2400 but not one of 2600.
        if (calibratedStep > activity.stepCount) {
            activity.stepCount = calibratedStep;
            activity.dailyInfos.get(activity.dailyInfos.size() - 1).steps = activity.stepCount;
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}
}
