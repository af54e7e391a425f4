/*
 * Handles the result of a forward request: the returned string is used as a conversation id, and
 * the chat screen for it is opened after the progress is dismissed.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ForwardResultCallback extends DataCallback<String> {
    final ChatDetailActivity activity;

    ForwardResultCallback(ChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(String s) {
        activity.dismissProgress();
        // The second argument, 2, is passed to startByCid as it stands.
        ChatDetailActivity.startByCid(activity, s, 2);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        // On failure no new screen opens; only the progress is removed after base handling.
        activity.dismissProgress();
    }
}
