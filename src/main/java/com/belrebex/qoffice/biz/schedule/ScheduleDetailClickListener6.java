/*
 * Third debounced handler from ScheduleDetailFragment's generated binder. Like the others, it
 * passes the clicked view to the fragment's shared onClick, and DebouncingOnClickListener filters
 * out rapid repeated clicks first.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScheduleDetailClickListener6 extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailClickListener6(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
