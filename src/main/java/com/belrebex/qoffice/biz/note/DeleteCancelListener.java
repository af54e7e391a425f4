/*
 * Handles the cancel button of the delete confirmation dialog by marking the note read instead of
 * deleting it, which also hands the not-deleted result to the outer callback.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog.CancelListener;

class DeleteCancelListener implements CancelListener {
    final DeleteNoteCallback callback;

    DeleteCancelListener(DeleteNoteCallback deleteNoteCallback) {
        this.callback = deleteNoteCallback;
    }

    @Override
    public void onCancel() {
        this.callback.markNoteRead();
    }
}
