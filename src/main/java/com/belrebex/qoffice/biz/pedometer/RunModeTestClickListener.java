/*
 * Debounced click handler, created by the view binder, that forwards the run screen's test button
 * press to the activity.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RunModeTestClickListener extends DebouncingOnClickListener {
    final RunModeActivity$$ViewBinder binder;
    final RunModeActivity activity;

    RunModeTestClickListener(RunModeActivity$$ViewBinder binder, RunModeActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onTestClick();
    }
}
