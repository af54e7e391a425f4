/*
 * Checks one member against a list of phone numbers returned by a request and reports the outcome
 * to GroupPhoneCallActivity. The member is captured when the request is made. When the response
 * arrives, progress is dismissed and the activity gets either notifyUnmuted for that member or
 * message dialog 4. The activity is looked up on each response, and a null result skips all UI
 * work.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

import java.util.ArrayList;

class MemberListCallback implements ApiCallback {
    final GroupPhoneCallActivity.CallHandler activityRef;
    final PhoneMemberVo member;

    MemberListCallback(GroupPhoneCallActivity.CallHandler activityRef, PhoneMemberVo member) {
        this.activityRef = activityRef;
        this.member = member;
    }

    @Override
    public void onDataReceived(Object data) {
        // The cast is unchecked: the payload must be a list of phone strings, which contains
        // compares with the member's phone using equals.
        handleMemberList((ArrayList<String>) data);
    }

    public void handleMemberList(ArrayList<String> memberList) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            // The unmute prompt is shown only if this member's phone is in the returned list.
            // Otherwise message dialog 4 is shown.
            if (memberList.contains(this.member.getPhone())) {
                activity.notifyUnmuted(this.member);
            } else {
                activity.showMessageDlg(4);
            }
        }
    }

    @Override
    public void onProgress(Object data, int progress) {

    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            activity.showToast(errorMsg);
            // A failure ends in the same dialog 4 as a member not found in the list, after the
            // error text is toasted.
            activity.showMessageDlg(4);
        }
    }
}
