/*
 * Relays clicks on the back button of the simple detail screen to the activity's onClick, which
 * finishes the activity for that id.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base drops clicks that come in quick succession. Every bound view is forwarded to
 * the same activity.onClick.
 */
class ScheduleSimpleDetailBackClickListener extends DebouncingOnClickListener {
    final ScheduleSimpleDetailActivity$$ViewBinder binder;
    final ScheduleSimpleDetailActivity activity;

    ScheduleSimpleDetailBackClickListener(ScheduleSimpleDetailActivity$$ViewBinder scheduleSimpleDetailActivity$$ViewBinder, ScheduleSimpleDetailActivity scheduleSimpleDetailActivity) {
        this.binder = scheduleSimpleDetailActivity$$ViewBinder;
        this.activity = scheduleSimpleDetailActivity;
    }

    /**
     * The view is passed on as it is, so onClick can tell the buttons apart by id.
     */
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
