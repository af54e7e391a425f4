/*
 * Connects a view on ReminderTimeActivity to the activity. The debouncing base's onClick gates
 * each tap, and only accepted taps call doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes this click into ReminderTimeActivity.onClick, while the debouncing base skips rapid
 * duplicate taps.
 */
class WeeklyRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    WeeklyRowClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the clicked view on as is, so the activity's onClick decides what happens.
        activity.onClick(view);
    }
}
