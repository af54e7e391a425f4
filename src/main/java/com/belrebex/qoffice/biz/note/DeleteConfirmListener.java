/*
 * Handles the confirm button of the delete confirmation dialog by asking the note manager to close
 * and delete the note with the stored close type.
 */
package com.belrebex.qoffice.biz.note;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog.ConfirmListener;
import com.belrebex.uban.R;

class DeleteConfirmListener implements ConfirmListener {
    final DeleteNoteCallback callback;

    DeleteConfirmListener(DeleteNoteCallback deleteNoteCallback) {
        this.callback = deleteNoteCallback;
    }

    @Override
    public void onConfirm() {
        // The CloseNoteCallback gets the dialog's context and the R.string.deleting text, and
        // routes the outcome back through this listener to the DeleteNoteCallback.
        ServiceManager.getInstance().getNoteManager().closeAndDeleteNote(this.callback.note, this.callback.closeType, new CloseNoteCallback(this, this.callback.context, BaseApplication.getInstance().getString(R.string.deleting)));
    }
}
