/*
 * Carries a single flag, stored as given by the constructor.
 */
package com.belrebex.framework.event;

/**
 * visible is true when the schedule shows a day other than today.
 */
public class TodayChangedEvent {
    public boolean visible;

    public TodayChangedEvent(boolean visible) {
        this.visible = visible;
    }
}
