/*
 * An immutable carrier of the new goal, set once in the constructor and read through getGoal.
 */
package com.belrebex.framework.event;

/**
 * The daily step goal changed.
 */
public class GoalChangedEvent {
    private final int goal;

    public GoalChangedEvent(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return goal;
    }
}
