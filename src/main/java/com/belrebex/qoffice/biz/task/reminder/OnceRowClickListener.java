/*
 * Links a view on ReminderTimeActivity to the activity. Taps pass through the debouncing base's
 * onClick, which calls doClick only for taps it accepts.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks to ReminderTimeActivity.onClick, and the debouncing base filters quick repeated
 * taps.
 */
class OnceRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    OnceRowClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed through as is, and all handling lives in the activity.
        activity.onClick(view);
    }
}
