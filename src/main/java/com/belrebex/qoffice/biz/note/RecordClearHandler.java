/*
 * Discards the current recording when the user cancels it in the record view. It clears the local
 * path and duration and the uploaded URL and length on the note, then refreshes the send state.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.qoffice.widget.RecordProgressView;

class RecordClearHandler implements RecordProgressView.RecordProgressListener {
    final AddNewNoteActivity activity;

    RecordClearHandler(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onRecordCancel() {
        this.activity.recordPath = null;
        this.activity.recordDuration = 0;
        this.activity.note.recordNetUrl = null;
        this.activity.note.recordLength = 0;
        this.activity.updateSendState(this.activity.contentLength);
    }
}
