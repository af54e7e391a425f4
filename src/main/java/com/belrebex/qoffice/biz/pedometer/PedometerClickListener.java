package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

/**
 * Every click on the attached view closes the share popup.
 */
class PedometerClickListener implements View.OnClickListener {
    final PedometerActivity activity;

    PedometerClickListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSharePopup();
    }
}
