/*
 * Sends a new note from the editor: after logging the click, it checks the release state, and only
 * when that state is CanRelease does it copy the text into the note and start the request chain.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.umeng.analytics.MobclickAgent;

class SendClickListener implements View.OnClickListener {
    final AddNewNoteActivity activity;

    SendClickListener(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "senduban_confirm_click");
        DataClick.onEvent(213);
        this.activity.checkReleaseState();
        if (this.activity.releaseState.equals(AddNewNoteActivity.ReleaseState.CanRelease)) {
            // Blocks repeated taps, and CreateNoteCallback or UploadRecordCallback makes the
            // button clickable again on failure.
            this.activity.sendButton.setClickable(false);
            if (this.activity.contentEdit.getText() != null) {
                this.activity.note.content = this.activity.contentEdit.getText().toString().trim();
            } else {
                this.activity.note.content = "";
            }
            this.activity.showProgress();
            // Without a local recording the note is created directly; with one, the audio is
            // uploaded first and UploadRecordCallback creates the note afterwards.
            if (this.activity.recordPath == null) {
                this.activity.createNote();
            } else {
                this.activity.uploadRecord();
            }
        }
    }
}
