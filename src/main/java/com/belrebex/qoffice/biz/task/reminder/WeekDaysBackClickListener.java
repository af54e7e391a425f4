/*
 * Links a view on ReminderTimeForWeekActivity to the activity. The debouncing base's onClick
 * filters rapid repeats, and an accepted tap reaches doClick.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the back icon. Clicks go to the activity's onClick, which finishes without setting a
 * result.
 */
class WeekDaysBackClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    WeekDaysBackClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The same view is handed to the activity's onClick, which handles it together with the
        // other views it is bound to.
        activity.onClick(view);
    }
}
