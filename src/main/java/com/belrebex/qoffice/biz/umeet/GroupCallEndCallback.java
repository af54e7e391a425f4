/*
 * Handles the result of ending a group call. On success the progress indicator closes and
 * finishCall runs. On failure the error is shown as a toast and message dialog 2 appears. Both
 * paths do nothing once the handler's activity reference is cleared.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;

class GroupCallEndCallback implements ApiCallback {

    GroupCallEndCallback(GroupPhoneCallActivity.CallHandler holder) {
        this.holder = holder;
    }

    final GroupPhoneCallActivity.CallHandler holder;

    @Override
    public void onDataReceived(Object data) {
        // The payload carries no data; the Void cast only matches onCallEndedSuccess's parameter.
        onCallEndedSuccess((Void)data);
    }

    public void onCallEndedSuccess(Void empty){
        GroupPhoneCallActivity activity = (GroupPhoneCallActivity) holder.activityRef.get();
        if (activity == null) { return; }
        activity.dismissProgress();
        activity.finishCall();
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
        activity.showMessageDlg(2);
    }
}
