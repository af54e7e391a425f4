/*
 * Counts sensor events for the shake screen by adding one to the activity's float counter for each
 * event, whatever its values or sensor type.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {
    final PedometerShakeActivity activity;

    ShakeSensorListener(PedometerShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        activity.shakeCount = activity.shakeCount + 1.0F;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
