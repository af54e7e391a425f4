/*
 * Shared base for step detectors: it holds the StepCallback that subclasses report to and gives
 * no-op sensor callbacks.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class StepSensorBase implements SensorEventListener {
    /**
     * Subclasses call this without a null check, so it must be set before sensor events arrive.
     */
    protected StepCallback stepListener;

    public void setStepListener(StepCallback listener) {
        stepListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
