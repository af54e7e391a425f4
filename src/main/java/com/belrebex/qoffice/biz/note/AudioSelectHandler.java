/*
 * Receives a finished audio recording, stores its path and duration on the note-editing activity,
 * shows the playback view and refreshes whether sending is allowed.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

import com.belrebex.qoffice.widget.inputbar.AudioView;

class AudioSelectHandler implements AudioView.AudioRecordListener {
    final AddNewNoteActivity activity;

    AudioSelectHandler(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onRecordFinish(String str, int i) {
        this.activity.recordPath = str;
        this.activity.recordDuration = i;
        this.activity.recordView.setVisibility(View.VISIBLE);
        this.activity.recordView.setRecord(this.activity.recordPath, i);
        // Runs last, after the recording fields are stored, and passes the unchanged text length.
        this.activity.updateSendState(this.activity.contentLength);

    }
}
