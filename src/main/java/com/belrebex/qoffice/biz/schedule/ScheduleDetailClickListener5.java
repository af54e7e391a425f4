/*
 * Another debounced handler from ScheduleDetailFragment's generated binder; it also sends each
 * accepted click, with the clicked view, to the fragment's single onClick method. Clicks arriving
 * during the debounce window are ignored.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScheduleDetailClickListener5 extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailClickListener5(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
