/*
 * Handles the result of quitting a group: success dismisses the progress and closes the chat
 * screen, and failure only dismisses the progress after the base error handling.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class QuitGroupCallback extends DataCallback<Void> {
    final ChatDetailActivity activity;

    QuitGroupCallback(ChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        activity.dismissProgress();
        activity.finish();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }
}
