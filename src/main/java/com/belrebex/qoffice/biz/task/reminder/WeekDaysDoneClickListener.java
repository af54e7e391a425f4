/*
 * Links a view on ReminderTimeForWeekActivity to the activity. The base class's onClick decides
 * whether the tap passes to doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to done. onClick returns the selected days and time only when a day is selected.
 */
class WeekDaysDoneClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    WeekDaysDoneClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // Passes the clicked view on as is, so the activity's onClick makes every decision about
        // it.
        activity.onClick(view);
    }
}
