/*
 * When a popup is dismissed, sets the activity's bgView to GONE, so it is hidden and takes no
 * layout space.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PedometerActivity activity;

    PopupDismissListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.bgView.setVisibility(View.GONE);
    }
}
