/*
 * Carries one member and its list position through a member action request to
 * GroupPhoneCallActivity. On success the activity is told which member at which position finished;
 * on failure the error text is toasted and message dialog 5 is shown. Both paths dismiss progress
 * first and do nothing once the activity is gone.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

class MemberActionCallback implements ApiCallback {
    final GroupPhoneCallActivity.CallHandler activityRef;
    final PhoneMemberVo member;
    final int position;

    MemberActionCallback(GroupPhoneCallActivity.CallHandler activityRef, PhoneMemberVo member, int position) {
        this.activityRef = activityRef;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onDataReceived(Object data) {
        // The cast to Void succeeds only for null, so success carries no payload; the activity
        // receives the stored member and position instead.
        onActionDone((Void) data);
    }

    public void onActionDone(Void data) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            activity.onMemberActionDone(this.member, this.position);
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
            activity.showMessageDlg(5);
        }
    }
}
