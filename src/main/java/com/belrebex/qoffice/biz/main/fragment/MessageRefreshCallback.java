/*
 * Hides MessageFragment's progress indicator once a message refresh ends. On success there is no
 * data to handle; on failure DataCallback's own handling runs first.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class MessageRefreshCallback extends DataCallback {
    final MessageFragment fragment;

    MessageRefreshCallback(MessageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(Object data) {
        handleMessageLoaded((Void) data);
    }

    public void handleMessageLoaded(Void result) {
        this.fragment.dismissProgress();
    }

    @Override
    public void onException(int code, String message) {
        super.onException(code, message);
        this.fragment.dismissProgress();
    }
}
