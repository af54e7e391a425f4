/*
 * ApiCallback for checking one member's phone during a group call. It reaches the activity through
 * the handler's activityRef and does nothing once that activity is gone. On data it calls
 * onCheckSuccess if the returned phone list contains the member's phone, and otherwise shows
 * message dialog 3. On error it shows the error as a toast and then the same dialog.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

import java.util.ArrayList;

class GroupCallCheckCallback implements ApiCallback {

    GroupCallCheckCallback(GroupPhoneCallActivity.CallHandler holder, PhoneMemberVo member) {
        this.holder = holder;
        this.member = member;
    }

    final GroupPhoneCallActivity.CallHandler holder;

    final PhoneMemberVo member;

    @Override
    public void onDataReceived(Object data) {
        handleCheckResult((ArrayList<String>)data);
    }

    public void handleCheckResult(ArrayList<String> result){
        GroupPhoneCallActivity activity = (GroupPhoneCallActivity) holder.activityRef.get();
        if (activity == null) { return; }
        activity.dismissProgress();
        // Matching uses List.contains, so the phone must be equal character for character; spaces
        // are not stripped as they are in PhoneMemberUtils.isSamePhone.
        if (result.contains(member.getPhone())) {
            activity.onCheckSuccess(member);
        } else {
            activity.showMessageDlg(3);
        }
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errCode, String errMsg) {
        GroupPhoneCallActivity activity = (GroupPhoneCallActivity) holder.activityRef.get();
        if (activity == null) { return; }
        activity.dismissProgress();
        activity.showToast(errMsg);
        activity.showMessageDlg(3);
    }
}
