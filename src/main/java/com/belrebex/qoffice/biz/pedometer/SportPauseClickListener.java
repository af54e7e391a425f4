/*
 * Debounced click handler, created by the view binder, that forwards the pause button press to the
 * sport fragment.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SportPauseClickListener extends DebouncingOnClickListener {
    final SportFragment$$ViewBinder binder;
    final SportFragment fragment;

    SportPauseClickListener(SportFragment$$ViewBinder binder, SportFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onPauseClick();
    }
}
