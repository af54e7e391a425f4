/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The base class's onClick lets a
 * tap through to doClick only while debouncing allows it.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Sunday row. onClick toggles key 7 in selectedDays and its indicator.
 */
class SundayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    SundayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Forwards the same view, so the activity's single onClick handles it with the other rows.
        activity.onClick(view);
    }
}
