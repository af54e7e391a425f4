/*
 * Callback for closing one's own note, reached through the DeleteNoteConfirmListener that offered
 * the close; on success it rebinds that listener's activity so the closed state is drawn.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

/**
 * Result of closing the user's own note: the screen is shown again in its closed state.
 */
class OwnerFinishCallback extends SimpleCallback<Void> {
    final DeleteNoteConfirmListener listener;

    OwnerFinishCallback(DeleteNoteConfirmListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onDataSuccess(Void data) {
        listener.activity.bindNote();
    }

    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
