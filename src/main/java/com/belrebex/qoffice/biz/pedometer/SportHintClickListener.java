/*
 * Created with SportFragment's view binder and the fragment; since the fragment's onClick is
 * shared, this class adds only debouncing, and any change of behaviour belongs in SportFragment.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SportHintClickListener extends DebouncingOnClickListener {
    final SportFragment$$ViewBinder binder;
    final SportFragment fragment;

    SportHintClickListener(SportFragment$$ViewBinder binder, SportFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    /**
     * Debounced tap that shares SportFragment.onClick with three other listeners. The tapped view
     * is passed through.
     */
    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
