/*
 * Handles the back button of the note editor: it closes at once when nothing would be lost, and
 * otherwise asks first.
 */
package com.belrebex.qoffice.biz.note;

import android.text.TextUtils;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AddNewNoteActivity activity;

    BackClickListener(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is lost only when the trimmed text is empty and there is neither a local
        // recording path nor an uploaded record URL, so whitespace-only text counts as empty.
        if (TextUtils.isEmpty(this.activity.contentEdit.getText().toString().trim()) && TextUtils.isEmpty(this.activity.recordPath) && TextUtils.isEmpty(this.activity.note.recordNetUrl)) {
            this.activity.hideInput();
            this.activity.finish();
            return;
        }
        this.activity.showExitDialog();
    }
}
