/*
 * Applies a time picked in the picker to the schedule. The text is parsed to milliseconds and
 * split into date and period labels for display. The reminder is then reset to a default that
 * depends on whether the time has already passed.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;

class ScheduleTimeListener implements TimePickerListener {
    final AddScheduleFragment fragment;
    ScheduleTimeListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onTimeSelectChanged(String timeSelect) {
        fragment.mScheduleVo.scheduleTime = DateUtils.parseMinute(timeSelect);
        // A non-positive parse result leaves the labels, the reminder and the fragment untouched,
        // though scheduleTime already holds it.
        if (fragment.mScheduleVo.scheduleTime > 0) {
            String[] datetime = DateUtils.splitDateAndPeriod(fragment.mScheduleVo.scheduleTime);
            if (timeSelect != null) {
                fragment.mDateTv.setText(datetime[0]);
                fragment.mTimeTv.setText(datetime[1]);
            }
            fragment.onTimeChanged();
            if (DateUtils.isBeforeNow(fragment.mScheduleVo.scheduleTime)) {
                fragment.mNotifyTimeTv.setText(R.string.schedule_not_notify);
                fragment.mScheduleVo.alertTime = 0;
            } else {
                fragment.mNotifyTimeTv.setText(R.string.schedule_notify_on_time);
                fragment.mScheduleVo.alertTime = 5;
            }
        }
    }
}
