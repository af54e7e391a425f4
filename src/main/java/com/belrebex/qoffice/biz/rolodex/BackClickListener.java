/*
 * Holds the upload list activity and forwards clicks to its onBackPressed, so any back handling
 * that the activity overrides also runs for this button.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

/**
 * The upload list's back button: it goes back the way the back key does.
 */
class BackClickListener implements View.OnClickListener {
    final ActUploadList activity;

    BackClickListener(ActUploadList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
