/*
 * Debounced click handler, created by the view binder, that forwards a cancel button press to the
 * picker activity.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PickerCancelClickListener extends DebouncingOnClickListener {
    final PickerActivity$$ViewBinder binder;
    final PickerActivity activity;

    PickerCancelClickListener(PickerActivity$$ViewBinder binder, PickerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.cancel();
    }
}
