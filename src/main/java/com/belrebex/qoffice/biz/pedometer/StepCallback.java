/*
 * Receives a count of newly detected steps from a step detector.
 */
package com.belrebex.qoffice.biz.pedometer;

public interface StepCallback {
    void onStep(int steps);
}
