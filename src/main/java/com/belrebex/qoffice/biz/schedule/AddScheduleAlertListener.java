/*
 * Stores the reminder choice picked from a list as a numeric alertTime code on the fragment's
 * scheduleVo, after showing the chosen text in the notify-time label. The choice is matched by
 * comparing it with localized string resources.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.biz.vote.view.OnSelectListener;
import com.belrebex.uban.R;

class AddScheduleAlertListener implements OnSelectListener {
    final AddScheduleFragment fragment;

    AddScheduleAlertListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(String s) {
        fragment.mNotifyTimeTv.setText(s);
        // A string that matches none of the five options still appears in the label but leaves
        // alertTime unchanged. For example, the on-time option stores 5, and the alarm receiver's
        // buildAlertText later uses the full text for code 5 in place of its usual prefix.
        if (s.equals(fragment.getString(R.string.schedule_not_notify))){
            fragment.scheduleVo.alertTime = 0;
        } else if (s.equals(fragment.getString(R.string.schedule_notify_on_time))) {
            fragment.scheduleVo.alertTime = 5;
        } else if (s.equals(fragment.getString(R.string.schedule_notify_before_30min))) {
            fragment.scheduleVo.alertTime = 2;
        } else if (s.equals(fragment.getString(R.string.schedule_notify_before_60min))) {
            fragment.scheduleVo.alertTime = 3;
        } else if (s.equals(fragment.getString(R.string.schedule_notify_before_1day))) {
            fragment.scheduleVo.alertTime = 4;
        }
    }
}
