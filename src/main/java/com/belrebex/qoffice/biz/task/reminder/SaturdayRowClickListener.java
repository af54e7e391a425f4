/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The debouncing base's onClick
 * decides whether a tap reaches doClick at all.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Saturday row. onClick toggles key 6 in selectedDays and its indicator.
 */
class SaturdayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    SaturdayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the tapped view on as is, and the activity's onClick acts on it.
        activity.onClick(view);
    }
}
