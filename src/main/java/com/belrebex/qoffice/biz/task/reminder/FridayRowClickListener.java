/*
 * Connects a view on ReminderTimeForWeekActivity to the activity. The base class's onClick passes
 * a tap to doClick only while its debounce flag is enabled.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the Friday row. onClick toggles key 5 in selectedDays and its indicator.
 */
class FridayRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    FridayRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The tapped view goes through as is, and the activity's onClick acts on it.
        activity.onClick(view);
    }
}
