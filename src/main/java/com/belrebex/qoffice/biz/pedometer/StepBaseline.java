/*
 * Holds a start time and the step reading taken at that time; StepSensorListener2 loads it from
 * AppPrefs under step_day_start and subtracts baseSteps.
 */
package com.belrebex.qoffice.biz.pedometer;

public class StepBaseline {

    private long startTime;
    private int baseSteps;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getBaseSteps() {
        return baseSteps;
    }

    public void setBaseSteps(int baseSteps) {
        this.baseSteps = baseSteps;
    }
}
