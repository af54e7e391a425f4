/*
 * Connects a view on ReminderTimeActivity to the activity. The debouncing base's onClick screens
 * each tap, and only a tap it lets through reaches doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Delegates to ReminderTimeActivity.onClick, and the debouncing base suppresses immediate repeat
 * taps on the view.
 */
class DailyRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeActivity$$ViewBinder binder;
    final ReminderTimeActivity activity;

    DailyRowClickListener(ReminderTimeActivity$$ViewBinder binder, ReminderTimeActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the clicked view on unchanged, so the activity's onClick decides what the tap
        // means.
        activity.onClick(view);
    }
}
