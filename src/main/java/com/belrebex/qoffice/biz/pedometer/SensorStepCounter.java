/*
 * Converts a cumulative step-counter sensor value into per-event increments that are passed to the
 * step listener.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.SensorEvent;

public class SensorStepCounter extends StepSensorBase {
    /**
     * -1 means no baseline reading has been taken yet.
     */
    private int lastSteps = -1;

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            int steps = (int) event.values[0];
            // Zero and negative readings are ignored and never become the baseline.
            if (steps > 0 && steps<Integer.MAX_VALUE) {
                if (lastSteps < 0)
                    lastSteps = steps;
                else {
                    int delta = steps - lastSteps;
                    // For example, readings of 1200 then 1215 report 15; a lower reading reports
                    // nothing but becomes the new baseline.
                    if (delta > 0) {
                        stepListener.onStep(delta);
                    }
                    lastSteps = steps;
                }
            }
        }
    }
}
