/*
 * Debounced click handler created by ScheduleSimpleDetailActivity's generated view binder. Each
 * accepted click is passed, with the clicked view, to the activity's single onClick method. Clicks
 * arriving while an earlier one is still debounced are dropped.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScheduleSimpleDetailClickListener3 extends DebouncingOnClickListener {
    final ScheduleSimpleDetailActivity$$ViewBinder binder;
    final ScheduleSimpleDetailActivity activity;

    ScheduleSimpleDetailClickListener3(ScheduleSimpleDetailActivity$$ViewBinder scheduleSimpleDetailActivity$$ViewBinder, ScheduleSimpleDetailActivity scheduleSimpleDetailActivity) {
        this.binder = scheduleSimpleDetailActivity$$ViewBinder;
        this.activity = scheduleSimpleDetailActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
