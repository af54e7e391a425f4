/*
 * Sets or clears the host from a member's menu, choosing by hostTv's current label. If the label
 * shows the set-host text and a host already exists, message 0 is posted carrying the
 * already-have-host string. If no host exists, message 5 is posted with arg1 2 and the member. Any
 * other label posts message 5 with arg1 0. The action dialog always closes afterward.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.uban.R;

class MemberHostClickListener implements View.OnClickListener {

    MemberHostClickListener(GroupPhoneCallActivity activity, PhoneMemberVo member) {
        this.activity = activity;
        this.member = member;
    }

    final GroupPhoneCallActivity activity;

    final PhoneMemberVo member;

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "popup_settingcompere_click");
        DataClick.onEvent(622);
        if (activity.getString(R.string.call_action_sethost).equals(
                activity.hostTv.getText().toString())) {
            if (activity.hostMember != null) {
                activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                        0,
                        activity.getString(R.string.call_action_already_havehost)));
            } else {
                activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                        5, 2, 0, member));
            }
        } else {
            activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                    5, 0, 0, member));
        }
        activity.actionDialog.dismiss();
    }
}
