/*
 * Passes a debounced click to PedometerInfoFragment.onClick with the clicked view, so one fragment
 * method serves every control bound to this listener.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InfoFragmentClickListener extends DebouncingOnClickListener {
    final PedometerInfoFragment$$ViewBinder binder;
    final PedometerInfoFragment fragment;

    InfoFragmentClickListener(PedometerInfoFragment$$ViewBinder binder, PedometerInfoFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
