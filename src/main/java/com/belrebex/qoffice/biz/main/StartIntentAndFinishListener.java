/*
 * Confirm handler for a dialog: it launches the stored intent and then finishes the activity, so
 * this screen closes once the target has been started.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Intent;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class StartIntentAndFinishListener implements ConfirmDialog.ConfirmListener {
    final MainActivity activity;
    final Intent intent;

    StartIntentAndFinishListener(MainActivity mainActivity, Intent intent) {
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(intent);
        activity.finish();
    }
}
