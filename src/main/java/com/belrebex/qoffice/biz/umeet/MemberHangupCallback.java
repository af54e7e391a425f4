/*
 * Reports the outcome of hanging up one member to GroupPhoneCallActivity, passing the member
 * captured at construction to onMemberHangup on success. A failure toasts the error message and
 * opens message dialog 6. Progress is dismissed on either path, and a missing activity turns the
 * result into a no-op.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

class MemberHangupCallback implements ApiCallback {
    final GroupPhoneCallActivity.CallHandler activityRef;
    final PhoneMemberVo member;

    MemberHangupCallback(GroupPhoneCallActivity.CallHandler activityRef, PhoneMemberVo member) {
        this.activityRef = activityRef;
        this.member = member;
    }

    @Override
    public void onDataReceived(Object data) {
        // Only a null payload passes the Void cast; the response body is not used.
        onHangupDone((Void) data);
    }

    public void onHangupDone(Void data) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            activity.onMemberHangup(this.member);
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
            activity.showMessageDlg(6);
        }
    }
}
