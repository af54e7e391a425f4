/*
 * Applies a picked schedule time: the string is shown as picked, stored unchanged on the note, and
 * the send state is refreshed with the current text length.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

class TimeSelectHandler implements TimePickerListener {
    final AddNewNoteActivity activity;

    TimeSelectHandler(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onTimeSelectChanged(String str) {
        this.activity.scheduleTimeText.setText(str);
        this.activity.note.scheduleTime = str;
        this.activity.updateSendState(this.activity.contentLength);
    }
}
