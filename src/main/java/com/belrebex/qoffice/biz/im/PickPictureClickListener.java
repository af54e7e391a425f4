/*
 * Opens the single-picture screen for the most recent picture path when clicked, and expects a
 * result back in the chat activity.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.qoffice.biz.selector.SinglePictureActivity;

class PickPictureClickListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    PickPictureClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result comes back to the activity's onActivityResult under request code 10002, so
        // that handler must check the same code.
        SinglePictureActivity.startForResult(activity, activity.latestPicturePath, 10002);
    }

}
