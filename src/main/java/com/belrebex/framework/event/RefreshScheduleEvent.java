/*
 * Carries the index of the tab to show, stored as given by the constructor.
 */
package com.belrebex.framework.event;

/**
 * Shows a tab of the note and schedule page: 0 notes, 1 schedules.
 */
public class RefreshScheduleEvent {
    public int tab;

    public RefreshScheduleEvent(int tab) {
        this.tab = tab;
    }
}
