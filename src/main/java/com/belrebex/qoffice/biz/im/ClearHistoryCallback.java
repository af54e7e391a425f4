/*
 * Handles the result of clearing chat history: the progress indicator is always dismissed, and
 * only success goes on to create a new security conversation.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ClearHistoryCallback extends DataCallback<Void> {
    final ChatDetailActivity activity;

    ClearHistoryCallback(ChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        activity.dismissProgress();
        activity.createSecurityConversation();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        // The base class handles the error first, then the progress shown for the request is
        // removed.
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }
}
