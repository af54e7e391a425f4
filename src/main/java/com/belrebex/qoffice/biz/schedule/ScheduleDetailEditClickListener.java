/*
 * ScheduleDetailFragment's view binder sets this on the schedule_edit view and passes itself and
 * the target fragment to it. Because the handler is shared, the clicked view is the only thing
 * that distinguishes edit from the back and delete clicks.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for another bound view. It forwards the clicked view unchanged to
 * fragment.onClick.
 */
class ScheduleDetailEditClickListener extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailEditClickListener(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
