/*
 * Detects steps from accelerometer samples by tracking the turning points of a scaled three-axis
 * mean. Each direction change records an extremum and measures the swing from the last opposite
 * extremum. A swing above the threshold and close in size to the previous swing reports one step,
 * with at most one step per 500 ms. All state is updated inside a lock on the instance.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class WaveStepDetector extends StepSensorBase {
    private float threshold = 10f;
    private float[] avgBuffer = new float[6];
    private float[] filterCoeffs = new float[2];
    private float[] lastState = new float[3 * 2];
    private float[][] history = {new float[6], new float[6]};
    private float[] amplitude = new float[3 * 2];
    /**
     * Static, so the 500 ms spacing is shared by every instance.
     */
    private static long peakTime = 0, lastStepTime = 0;
    private int lastSide = -1;
    private float offset = 480 * 0.5f;

    public WaveStepDetector() {
        filterCoeffs[0] = -(offset * 0.05098581f);
        // With an offset of 240 this is -4.0, so each sample maps to 240 minus four times the axis
        // mean; (0, 0, 9.8) gives about 226.9.
        filterCoeffs[1] = -(offset * 0.016666668f);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float avg = 0;
                for (int i = 0; i < 3; i++)
                    avg += offset + event.values[i] * filterCoeffs[1];
                avg /= 3;

                // direction of the averaged signal: 1 rising, -1 falling, 0 flat
                int side = avg > avgBuffer[0] ? 1 : avg < avgBuffer[0] ? -1 : 0;
                // True when the direction flips, and also when both the new and the old direction
                // are 0.
                if (side == -lastState[0]) {
                    int order = side > 0 ? 0 : 1;
                    // The previous mean is the extremum: a valley is stored in slot 0 when rising
                    // starts, and a peak in slot 1 when falling starts.
                    history[order][0] = avgBuffer[0];
                    float peak = Math.abs(history[order][0] - history[1 - order][0]);

                    if (peak > threshold) {
                        // Together with the next check, the previous swing must lie between a
                        // third of this swing and one and a half times it; for example, a swing of
                        // 30 after one of 20 passes both.
                        boolean isPositive = (peak > (amplitude[0] * 2f / 3f));
                        boolean isHighEnough = (amplitude[0] > peak / 3f);
                        // Rejects an extremum of the opposite kind to the one that last counted a
                        // step; a failed check resets lastSide to -1.
                        boolean isAlternating = (lastSide != 1 - order);
                        if (isPositive && isHighEnough && isAlternating) {
                            peakTime = System.currentTimeMillis();
                            if (peakTime - lastStepTime > 500) {
                                stepListener.onStep(1);
                                lastSide = order;
                                lastStepTime = peakTime;
                            }
                        } else
                            lastSide = -1;
                    }

                    // Stored on every direction change, even below the threshold.
                    amplitude[0] = peak;
                }

                lastState[0] = side;
                avgBuffer[0] = avg;
            }
        }
    }
}
