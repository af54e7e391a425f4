/*
 * Reports the result of the close-and-delete request started from the delete confirmation dialog
 * back through the DeleteNoteCallback that opened the dialog.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

class CloseNoteCallback extends SimpleCallback {
    final DeleteConfirmListener listener;

    CloseNoteCallback(DeleteConfirmListener deleteConfirmListener, Context context, String str) {
        super(context, str);
        this.listener = deleteConfirmListener;
    }

    @Override
    public void onDataSuccess(Object voidR) {
        onCloseSuccess((Void) voidR);
    }

    @Override
    public void onDataException(int i, String str) {
        // Errors go to the outer callback first given to DeleteNoteCallback, two references away
        // through the listener.
        this.listener.callback.callback.onException(i, str);
    }

    public void onCloseSuccess(Void voidR) {
        // Success runs onDeleteSuccess, which hands on the deleted result and clears the note's
        // unread state.
        this.listener.callback.onDeleteSuccess();
    }
}
