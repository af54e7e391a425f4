/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The base class's onClick screens
 * each tap, and only accepted taps reach doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Wednesday row. onClick toggles key 3 in selectedDays and its indicator.
 */
class WednesdayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    WednesdayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the view through unchanged, and the activity's onClick acts on it.
        activity.onClick(view);
    }
}
