package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends ButterKnife-bound clicks to PedometerActivity.showHelp. A repeat click made before the
 * first is handled is dropped.
 */
class PedometerHelpClickListener extends DebouncingOnClickListener {
    final PedometerActivity$$ViewBinder binder;
    final PedometerActivity activity;

    PedometerHelpClickListener(PedometerActivity$$ViewBinder binder, PedometerActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.showHelp();
    }
}
