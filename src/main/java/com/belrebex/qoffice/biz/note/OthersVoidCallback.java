/*
 * Callback for refusing a received note; on success it calls lockAfterResponse, the same step
 * OthersConfirmCallback takes after an accept, and errors get no extra handling.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

/**
 * Result of refusing a received note: on success the screen shows the answered state.
 */
class OthersVoidCallback extends SimpleCallback<Void> {
    final NoteFromOthersDetailsActivity activity;

    OthersVoidCallback(NoteFromOthersDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Void data) {
        activity.lockAfterResponse();
    }

    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
