/*
 * Turns raw accelerometer samples into step callbacks by comparing each sample with the previous
 * one. A debounce interval filters the samples, and a static counter pair, shared by every
 * instance, batches the steps before they are reported.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class AccelerometerStepDetector extends StepSensorBase {
    private long lastEventTime;
    private float lastX = 0, lastY = 0, lastZ = 0;
    /**
     * Debounce window in milliseconds: a sample that arrives within 250 ms of the last accepted
     * time is dropped before any math runs.
     */
    private static final int MIN_INTERVAL = 250;
    public static long stepTimeSum = 0, pendingSteps = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long now = System.currentTimeMillis();
                if (now - lastEventTime > MIN_INTERVAL) {
                    lastEventTime = now;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    // Sum of the absolute change on each axis since the last accepted sample; for
                    // example, a change of (10, 4, 2) gives 16, which passes the threshold of 15.
                    float force = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
                    if (force > 15) {
                        // Pushes the last accepted time 240 ms ahead, so after a hit the next
                        // sample is accepted only once more than 490 ms have passed.
                        lastEventTime = now + MIN_INTERVAL - 10;
                        stepTimeSum += MIN_INTERVAL;

                        // While lastY is still 0, as on the first sample, the hit adds time but no
                        // pending step.
                        if (lastY != 0) {
                            pendingSteps++;
                        }

                        // The first hit brings the sum to 250 and is held; the second hit reaches
                        // 500 and flushes. After that, each hit flushes at once, because at 1000
                        // the sum drops back to 750.
                        if (stepTimeSum >= MIN_INTERVAL * 2) {
                            for (int i = 0; i < pendingSteps; i++)
                                stepListener.onStep(1);

                            if (stepTimeSum >= MIN_INTERVAL * 4)
                                stepTimeSum -= MIN_INTERVAL;
                            pendingSteps = 0;
                        }
                    }

                    // The baseline moves on every accepted sample, even when no step was counted.
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                }
            }
        }
    }
}
