/*
 * Callback for the schedule-time update sent as a received note's screen closes; both result
 * overrides are empty, so the class itself reacts to neither outcome.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

/**
 * Result of sending a received note's schedule time as its screen closes: nothing is left to
 * update, so the result is only shown by the base class when it fails.
 */
class OthersNoopVoidCallback extends SimpleCallback<Void> {
    final NoteFromOthersDetailsActivity activity;

    OthersNoopVoidCallback(NoteFromOthersDetailsActivity activity, Context context) {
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
