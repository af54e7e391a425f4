/*
 * Handles a choice from a two-option list for one card. Position 0 records the card on the
 * activity and opens the camera screen for a result, with request code 91. Position 1 opens the
 * card editor for the card's uuid and closes the activity. Each of these logs its own analytics
 * event, and the dialog is dismissed for every position.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.umeng.analytics.MobclickAgent;

class ScanOptionClickListener implements AdapterView.OnItemClickListener {

    final ActUploadList activity;
    final BCradInfo card;

    ScanOptionClickListener(ActUploadList activity, BCradInfo card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                // The card is stored on the activity because the camera result returns to the
                // activity, not to this listener.
                activity.changedCard = card;
                MobclickAgent.onEvent(activity, "namecard_identification_scan");
                CameraNewActivity.startForResult(activity, 1, 91);
                break;
            case 1:
                MobclickAgent.onEvent(activity, "namecard_identification_input");
                ActCardEditActivity.start(activity, card.getUuId());
                activity.finish();
                break;
        }
        // This runs after every branch, including positions other than 0 and 1, so the dialog
        // closes whatever was tapped.
        activity.dialog.dismiss();
    }
}
