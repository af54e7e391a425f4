/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The debouncing base's onClick
 * filters each tap before doClick is called.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Monday row. onClick toggles key 1 in selectedDays and its indicator.
 */
class MondayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    MondayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the same view on, so one activity onClick can serve every view it is bound to.
        activity.onClick(view);
    }
}
