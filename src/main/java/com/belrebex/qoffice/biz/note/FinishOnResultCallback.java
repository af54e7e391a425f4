/*
 * Receives an Integer result code and closes NoteFromOthersDetailsActivity only when the code
 * equals NoteManager.NOTE_DELETED_SUCCESS.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.youban.impl.NoteManager;

/**
 * Result of deleting a received note: the screen closes once the note is deleted.
 */
class FinishOnResultCallback extends SimpleCallback<Integer> {
    final NoteFromOthersDetailsActivity activity;

    FinishOnResultCallback(NoteFromOthersDetailsActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Integer result) {
        // The Integer is unboxed for the comparison; any other code leaves the screen open.
        if (result == NoteManager.NOTE_DELETED_SUCCESS) {
            activity.finish();
        }
    }

    /**
     * Errors leave the screen open, and this callback shows nothing.
     */
    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
