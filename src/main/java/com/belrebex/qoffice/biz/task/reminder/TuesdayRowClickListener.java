/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The debouncing base's onClick
 * filters taps, so doClick sees only the accepted ones.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Tuesday row. onClick toggles key 2 in selectedDays and its indicator.
 */
class TuesdayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    TuesdayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Forwards the clicked view as is, so the handling stays inside the activity.
        activity.onClick(view);
    }
}
