/*
 * ScheduleDetailFragment's view binder sets this on the back view and passes itself and the target
 * fragment to it. The view argument is forwarded exactly as received. Apart from the view it is
 * set on, it matches the edit and delete listeners line for line.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base drops clicks that come in quick succession. Every bound view is forwarded to
 * the same fragment.onClick.
 */
class ScheduleDetailBackClickListener extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailBackClickListener(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
