/*
 * Time picker listener for ActCreateNewVote that writes each selected time string, unchanged, into
 * both the activity's endTime field and its timeText label, so the two stay equal.
 */
package com.belrebex.qoffice.biz.vote;

import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

/**
 * The time confirmed in the picker becomes the vote's end time and is shown in its row.
 */
class EndTimePickerListener implements TimePickerListener {

    final ActCreateNewVote activity;

    EndTimePickerListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(String time) {
        activity.endTime = time;
        activity.timeText.setText(time);
    }
}
