/*
 * Callback for accepting a received note: success moves the detail screen into its answered state
 * through lockAfterResponse, and a failure gets no extra handling in this class.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

/**
 * Result of accepting a received note: on success the screen shows the answered state.
 */
class OthersConfirmCallback extends SimpleCallback<Void> {
    final NoteFromOthersDetailsActivity activity;

    OthersConfirmCallback(NoteFromOthersDetailsActivity activity, Context context) {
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
