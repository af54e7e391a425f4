/*
 * Delivers the result of an action on a batch of members back to GroupPhoneCallActivity. The
 * member list and an int type are stored at construction and handed unchanged to
 * onBatchMembersActionDone on success, so the activity can tell which batch action finished.
 * Errors toast the message and show message dialog 8.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;

import java.util.ArrayList;

class MemberListActionCallback implements ApiCallback {
    final GroupPhoneCallActivity.CallHandler activityRef;
    /**
     * The ArrayList is raw, so element types are not checked here and are left to
     * onBatchMembersActionDone.
     */
    final ArrayList members;
    final int type;

    MemberListActionCallback(GroupPhoneCallActivity.CallHandler activityRef, ArrayList members, int type) {
        this.activityRef = activityRef;
        this.members = members;
        this.type = type;
    }

    @Override
    public void onDataReceived(Object data) {
        onListActionDone((Void) data);
    }

    public void onListActionDone(Void data) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            activity.onBatchMembersActionDone(this.members, this.type);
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
            activity.showMessageDlg(8);
        }
    }
}
