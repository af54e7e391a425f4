/*
 * ScheduleDetailFragment's view binder sets this on the schedule_delete view and passes itself and
 * the target fragment to it. Because the handler is shared, the clicked view is the only thing
 * that distinguishes delete from the back and edit clicks.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for another bound view. Rapid repeat clicks are dropped before
 * fragment.onClick is reached.
 */
class ScheduleDetailDeleteClickListener extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailDeleteClickListener(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
