/*
 * Relays clicks on the add button, as wired by the view binder, to
 * ScheduleSimpleDetailActivity.onClick. There the schedule_add id opens the add screen.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for another bound view of the simple detail screen. It forwards the
 * clicked view unchanged to activity.onClick.
 */
class ScheduleSimpleDetailAddClickListener extends DebouncingOnClickListener {
    final ScheduleSimpleDetailActivity$$ViewBinder binder;
    final ScheduleSimpleDetailActivity activity;

    ScheduleSimpleDetailAddClickListener(ScheduleSimpleDetailActivity$$ViewBinder scheduleSimpleDetailActivity$$ViewBinder, ScheduleSimpleDetailActivity scheduleSimpleDetailActivity) {
        this.binder = scheduleSimpleDetailActivity$$ViewBinder;
        this.activity = scheduleSimpleDetailActivity;
    }

    /**
     * The debouncing base calls doClick only for a click it lets through.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
