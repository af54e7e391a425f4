/*
 * Links a view on ReminderTimeActivity to the activity. The base class's onClick filters taps, and
 * only an accepted tap calls doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to ReminderTimeActivity.onClick, with the debouncing base dropping rapid repeat
 * taps.
 */
class ReminderDoneClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    ReminderDoneClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The view is forwarded unchanged, and what the tap does is decided in the activity.
        activity.onClick(view);
    }
}
