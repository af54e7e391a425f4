/*
 * Hands the result of a call-status request to the GroupPhoneCallActivity reached through the
 * CallHandler's activityRef. Both paths dismiss the progress indicator first. Success passes the
 * integer status to updateCallStatus. Failure toasts the error text and shows message dialog 7. If
 * the activity is no longer available, the result is dropped.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ApiCallback;

class CallStatusCallback implements ApiCallback {
    final GroupPhoneCallActivity.CallHandler activityRef;

    CallStatusCallback(GroupPhoneCallActivity.CallHandler activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onDataReceived(Object data) {
        // The payload must be an Integer; any other type fails the cast with a ClassCastException.
        onStatusReceived((Integer) data);
    }

    public void onStatusReceived(Integer data) {
        GroupPhoneCallActivity activity = activityRef.activityRef.get();
        if (activity != null) {
            activity.dismissProgress();
            activity.updateCallStatus(data);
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
            activity.showMessageDlg(7);
        }
    }
}
