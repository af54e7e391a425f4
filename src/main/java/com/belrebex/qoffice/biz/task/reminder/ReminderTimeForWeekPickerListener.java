/*
 * Shows the time part of each picker selection on the week reminder screen and then checks again
 * whether done can be enabled.
 */
package com.belrebex.qoffice.biz.task.reminder;

import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

class ReminderTimeForWeekPickerListener implements TimePickerListener {
    final ReminderTimeForWeekActivity activity;

    ReminderTimeForWeekPickerListener(ReminderTimeForWeekActivity target) {
        activity = target;
    }

    @Override
    public void onTimeSelectChanged(String selectedTime) {
        // only the part after the first space (the time) is shown
        String[] datesArray = selectedTime.split(" ");
        activity.mTimeTv.setText(datesArray[1]);
        // Must follow setText, since the check reads mTimeTv.
        activity.checkGestureOnStop();
    }
}
