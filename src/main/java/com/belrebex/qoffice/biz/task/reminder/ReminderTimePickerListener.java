/*
 * Passes each time picker selection to ReminderTimeActivity, keeping the whole selected string.
 */
package com.belrebex.qoffice.biz.task.reminder;

import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

class ReminderTimePickerListener implements TimePickerListener {
    final ReminderTimeActivity activity;

    ReminderTimePickerListener(ReminderTimeActivity target) {
        activity = target;
    }

    @Override
    public void onTimeSelectChanged(String selectedTime) {
        // Stored before refreshSelection is called with the same string.
        activity.remindTimeText = selectedTime;
        activity.refreshSelection(selectedTime);
    }
}
