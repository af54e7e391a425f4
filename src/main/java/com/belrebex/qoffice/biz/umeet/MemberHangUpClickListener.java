/*
 * Handles the hang-up or invite entry in a member's menu. The current label of hangupOrInviteTv
 * picks the branch. When the label reads the umeeting_phone_tip string, the member is marked state
 * 3 locally and message 8 is posted. Otherwise message 6 is posted with the member as obj. The
 * action dialog closes either way.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

class MemberHangUpClickListener implements View.OnClickListener {

    MemberHangUpClickListener(GroupPhoneCallActivity activity, PhoneMemberVo member) {
        this.activity = activity;
        this.member = member;
    }

    final GroupPhoneCallActivity activity;

    final PhoneMemberVo member;

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "popup_hangup_click");
        DataClick.onEvent(621);
        if (activity.getString(R.string.umeeting_phone_tip).equals(
                activity.hangupOrInviteTv.getText().toString())) {
            // If the member's phone matches the signed-in account's phone (spaces ignored), the
            // host attendee is set to state 3 and refreshed instead of the grid entry. The grid
            // adapter is refreshed only for other members.
            if (!PhoneMemberUtils.isSamePhone(member.getPhone(), AccountManager.getInstance()
                    .getPhone())) {
                member.setState(3);
                activity.pagerAdapter.notifyDataSetChanged();
            } else {
                activity.hostAttendee.setState(3);
                activity.updateHostAttendee(activity.hostAttendee);
            }
            // The one-member list is sent as obj with arg1 2 and arg2 0, so the handler receives a
            // list even for a single member.
            List<PhoneMemberVo> toadd = new ArrayList<>(1);
            toadd.add(member);
            activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                    8, 2, 0, toadd));
        } else {
            activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                    6, member));
        }
        activity.actionDialog.dismiss();
    }
}
