/*
 * Confirms closing one of the user's own notes from the details screen, using the clicked view's
 * context for the OwnerFinishCallback that receives the result.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog.ConfirmListener;

class DeleteNoteConfirmListener implements ConfirmListener {
    final NoteFromMeDetailsActivity activity;
    final View view;

    DeleteNoteConfirmListener(NoteFromMeDetailsActivity noteFromMeDetailsActivity, View view) {
        this.activity = noteFromMeDetailsActivity;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        this.activity.noteManager.closeNote(this.activity.note, new OwnerFinishCallback(this, this.view.getContext()));
    }
}
