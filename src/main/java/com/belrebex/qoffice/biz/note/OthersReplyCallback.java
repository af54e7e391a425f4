/*
 * Callback handed to the reply request of a received note's screen; its success and error
 * overrides are both empty, so the reply itself changes no view.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

/**
 * Result of replying to a received note. The reply box is locked by the answer that follows, so
 * nothing is left to update; a failure is shown by the base class.
 */
class OthersReplyCallback extends SimpleCallback<Void> {
    final NoteFromOthersDetailsActivity activity;

    OthersReplyCallback(NoteFromOthersDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Void data) {
    }

    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
