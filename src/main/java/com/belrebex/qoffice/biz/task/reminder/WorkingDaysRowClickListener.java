/*
 * Connects a view on ReminderTimeActivity to the activity. The base class's onClick filters rapid
 * repeats and calls doClick only for the taps it accepts.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends the click to ReminderTimeActivity.onClick, and the debouncing base ignores taps that come
 * too quickly.
 */
class WorkingDaysRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    WorkingDaysRowClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The view is passed through unchanged, so all the handling lives in the activity's
        // onClick.
        activity.onClick(view);
    }
}
