/*
 * Copies each time chosen in the deadline picker into the activity, both as the label text and as
 * the value DateUtils.parseMinute makes of it.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

class DeadlinePickerListener implements TimePickerListener {

    final AddTaskActivity activity;

    DeadlinePickerListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(String time) {
        activity.mTvDeadline.setText(time);
        activity.deadline = DateUtils.parseMinute(time);
    }
}
