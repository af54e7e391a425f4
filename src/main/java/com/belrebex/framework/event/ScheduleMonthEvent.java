/*
 * Carries the loaded month's text, which the constructor stores as given.
 */
package com.belrebex.framework.event;

/**
 * The schedules of a month (yyyy-MM) were loaded.
 */
public class ScheduleMonthEvent {
    public String month;

    public ScheduleMonthEvent(String month) {
        this.month = month;
    }
}
