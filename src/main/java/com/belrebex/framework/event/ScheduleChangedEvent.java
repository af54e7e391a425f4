/*
 * Carries one flag, clean, which the constructor sets and which stays public afterwards.
 */
package com.belrebex.framework.event;

/**
 * Schedules changed; clean asks for the cached ones to be dropped.
 */
public class ScheduleChangedEvent {
    public boolean clean;

    public ScheduleChangedEvent(boolean clean) {
        this.clean = clean;
    }
}
