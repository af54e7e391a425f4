/*
 * Receives the meeting id after a group call is created and stores it on the handler. If the
 * activity has moved to stage 4 or 5 in the meantime, message 2 is posted to the handler instead
 * of passing the id to onMeetingCreated.
 */
package com.belrebex.qoffice.biz.umeet;

import android.os.Message;

import com.belrebex.framework.service.ApiCallback;

class GroupCallDataCallback implements ApiCallback {

    GroupCallDataCallback(GroupPhoneCallActivity.CallHandler handler) {
        this.holder = handler;
    }

    final GroupPhoneCallActivity.CallHandler holder;

    @Override
    public void onDataReceived(Object data) {
        onCallStarted((String)data);
    }

    public void onCallStarted(String meetingId){
        // The id is saved on the handler before the activity lookup, so it is kept even when the
        // activity has already been collected.
        holder.meetId = meetingId;

        GroupPhoneCallActivity activity = (GroupPhoneCallActivity) holder.activityRef.get();
        if (activity == null) { return; }

        activity.dismissProgress();
        if (activity.callStage == 4 ||
                activity.callStage == 5) {
            // the stage moved on while the call was being created
            Message msg = holder.obtainMessage(2);
            holder.sendMessage(msg);
        } else {
            activity.onMeetingCreated(meetingId);
        }
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errCode, String errMsg) {
        // On failure the server message is shown as a toast and message dialog 1 is shown.
        GroupPhoneCallActivity activity = (GroupPhoneCallActivity) holder.activityRef.get();
        if (activity == null) { return; }
        activity.dismissProgress();
        activity.showToast(errMsg);
        activity.showMessageDlg(1);
    }
}
