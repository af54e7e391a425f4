/*
 * An immutable carrier of one step count, set in the constructor and read through getSteps.
 */
package com.belrebex.framework.event;

/**
 * Today's step count from the server.
 */
public class StepChangedEvent {
    private final int steps;

    public StepChangedEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
