/*
 * Forwards a click on the pedometer screen's more control to PedometerActivity.onClickMore;
 * DebouncingOnClickListener calls doClick only for clicks it does not suppress as repeats.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PedometerMoreClickListener extends DebouncingOnClickListener {
    final PedometerActivity$$ViewBinder binder;
    final PedometerActivity activity;

    PedometerMoreClickListener(PedometerActivity$$ViewBinder binder, PedometerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickMore();
    }
}
