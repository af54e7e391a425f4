/*
 * Picker listener that writes each picked time string both to the visible time row and to the
 * note's scheduleTime, so the two stay equal after every pick.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

/**
 * The picked time becomes the received note's schedule time.
 */
class TimeSelectListener implements TimePickerListener {
    final NoteFromOthersDetailsActivity activity;

    TimeSelectListener(NoteFromOthersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(String time) {
        activity.timeValue.setText(time);
        activity.note.scheduleTime = time;
    }
}
