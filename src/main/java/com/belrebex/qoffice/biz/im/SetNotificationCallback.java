/*
 * Callback for SingleChatDetailActivity's mute setting request. onDataSuccess is empty, so a
 * success changes nothing on screen.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * The server took the new mute setting; a failure shows its message and leaves the stored one.
 */
class SetNotificationCallback extends DataCallback<Void> {
    final SingleChatDetailActivity activity;

    SetNotificationCallback(SingleChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Void data) {
    }
}
