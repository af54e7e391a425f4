/*
 * Tap handler on the card show screen: it logs an analytics event and opens the camera screen
 * through CameraNewActivity.startForResult, with ActCardShow as the activity that receives the
 * result.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

import com.belrebex.qoffice.biz.camera.CameraNewActivity;

class CardScanClickListener implements View.OnClickListener {
    final ActCardShow activity;

    CardScanClickListener(ActCardShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "namecard_identification_scan");
        CameraNewActivity.startForResult(activity, 1, 91);
    }
}
