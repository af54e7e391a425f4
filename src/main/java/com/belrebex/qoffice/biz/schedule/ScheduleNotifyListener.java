/*
 * Shows the reminder option chosen in a picker on the fragment. It then turns the option into the
 * schedule's alertTime code by comparing the text against string resources.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.biz.vote.view.ChooseTypePickerListener;
import com.belrebex.uban.R;

class ScheduleNotifyListener implements ChooseTypePickerListener {

    final AddScheduleFragment fragment;

    ScheduleNotifyListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChooseTypeChanged(String option) {
        fragment.mNotifyTimeTv.setText(option);
        // The codes are 0 for no reminder, 5 for on time, 2 for thirty minutes, 3 for sixty
        // minutes and 4 for one day before. Text that matches none leaves alertTime unchanged,
        // although the label already shows it.
        if (option.equals(fragment.getString(R.string.schedule_not_notify))) {
            fragment.mScheduleVo.alertTime = 0;
        } else if (option.equals(fragment.getString(R.string.schedule_notify_on_time))) {
            fragment.mScheduleVo.alertTime = 5;
        } else if (option.equals(fragment.getString(R.string.schedule_notify_before_30min))) {
            fragment.mScheduleVo.alertTime = 2;
        } else if (option.equals(fragment.getString(R.string.schedule_notify_before_60min))) {
            fragment.mScheduleVo.alertTime = 3;
        } else if (option.equals(fragment.getString(R.string.schedule_notify_before_1day))) {
            fragment.mScheduleVo.alertTime = 4;
        }
    }
}
