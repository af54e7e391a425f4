/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. Each tap goes through the
 * debouncing base's onClick before doClick can run.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Thursday row. onClick toggles key 4 in selectedDays and its indicator.
 */
class ThursdayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    ThursdayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The view is passed on unchanged, and the activity's onClick decides what the tap does.
        activity.onClick(view);
    }
}
