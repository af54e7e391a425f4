/*
 * Hides the more popup whenever the attached view is touched; returning false leaves the event for
 * the view's own handling.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.MotionEvent;
import android.view.View;

class PedometerTouchListener implements View.OnTouchListener {
    final PedometerActivity activity;

    PedometerTouchListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideMorePopup();
        return false;
    }
}
