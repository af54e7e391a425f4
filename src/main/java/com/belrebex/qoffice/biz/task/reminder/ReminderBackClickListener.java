/*
 * Links a view on ReminderTimeActivity to the activity. The debouncing base's onClick gates each
 * tap, and an accepted tap ends up in doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Calls ReminderTimeActivity.onClick for this view, and the debouncing base drops taps that repeat
 * too fast.
 */
class ReminderBackClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    ReminderBackClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the clicked view on unchanged, so the activity's onClick works out the action.
        activity.onClick(view);
    }
}
