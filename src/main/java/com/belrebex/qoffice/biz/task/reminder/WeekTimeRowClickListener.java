/*
 * Links a view on ReminderTimeForWeekActivity to the activity. Each tap is checked by the
 * debouncing base's onClick before doClick runs.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Wired to the time row. Clicks go to onClick, which makes the time picker visible.
 */
class WeekTimeRowClickListener extends DebouncingOnClickListener {
    final ReminderTimeForWeekActivity$$ViewBinder binder;
    final ReminderTimeForWeekActivity activity;

    WeekTimeRowClickListener(ReminderTimeForWeekActivity$$ViewBinder binder, ReminderTimeForWeekActivity target) {
        this.binder = binder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        // The view is forwarded unchanged, and the activity's onClick decides the effect.
        activity.onClick(view);
    }
}
