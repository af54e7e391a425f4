/*
 * Reports one step for each step-detector event whose value is 1.0; other sensor types and values
 * are ignored.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class StepTypeSensor extends StepSensorBase {
    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR && event.values[0] == 1.0) {
                stepListener.onStep(1);
            }
        }
    }
}
