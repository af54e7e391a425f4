/*
 * Finishes the group-creation request made from SelectMemberActivity. The progress is hidden on
 * both outcomes, and after a failure the picker stays open once DataCallback's own error handling
 * has run.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * On success the result is the new group's cid; its chat opens and the picker closes.
 */
class CreateConversationCallback extends DataCallback<String> {
    final SelectMemberActivity activity;

    CreateConversationCallback(SelectMemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(String cid) {
        activity.dismissProgress();
        ChatDetailActivity.startByCid(activity, cid, 2);
        // Finishing after the start leaves the new chat in place of the picker.
        activity.finish();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }
}
