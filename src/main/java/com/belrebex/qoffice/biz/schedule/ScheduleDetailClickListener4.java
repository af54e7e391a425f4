/*
 * Debounced click handler created by ScheduleDetailFragment's generated view binder. It passes
 * each accepted click, with the clicked view, to the fragment's shared onClick.
 * DebouncingOnClickListener drops a click that arrives while an earlier one is still being
 * debounced.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ScheduleDetailClickListener4 extends DebouncingOnClickListener {
    final ScheduleDetailFragment$$ViewBinder binder;
    final ScheduleDetailFragment fragment;

    ScheduleDetailClickListener4(ScheduleDetailFragment$$ViewBinder scheduleDetailFragment$$ViewBinder, ScheduleDetailFragment scheduleDetailFragment) {
        this.binder = scheduleDetailFragment$$ViewBinder;
        this.fragment = scheduleDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
