/*
 * Handles the silent entry in a member's menu. When muteTv shows the call_action_slient text,
 * message 3 is posted with the member; otherwise message 4 is posted. Each tap is logged to both
 * event trackers, and the action dialog is dismissed afterward.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.uban.R;

class MemberSilentClickListener implements View.OnClickListener {

    MemberSilentClickListener(GroupPhoneCallActivity activity, PhoneMemberVo member) {
        this.activity = activity;
        this.member = member;
    }

    final GroupPhoneCallActivity activity;

    final PhoneMemberVo member;

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "popup_bannedtopost_click");
        DataClick.onEvent(623);
        if (activity.getString(R.string.call_action_slient).equals(
                activity.muteTv.getText().toString())) {
            activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                    3, member));
        } else {
            activity.callHandler.sendMessage(activity.callHandler.obtainMessage(
                    4, member));
        }
        activity.actionDialog.dismiss();
    }
}
