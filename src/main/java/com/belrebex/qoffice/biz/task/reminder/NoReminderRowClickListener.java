/*
 * Connects a view on ReminderTimeActivity to the activity. The base class's onClick runs first and
 * calls doClick only when the tap is not a rapid repeat.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Hands the click to ReminderTimeActivity.onClick, and the debouncing base swallows back-to-back
 * repeated taps.
 */
class NoReminderRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    NoReminderRowClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the view on unchanged, and the activity's onClick decides what follows.
        activity.onClick(view);
    }
}
