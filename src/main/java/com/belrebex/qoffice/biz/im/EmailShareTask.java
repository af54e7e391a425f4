/*
 * Runs an email share for the chat activity as a background task. onStart hides the mail layout
 * and shows progress, doInBackground sends the request held in the static
 * ChatDetailActivity.sharedMailShare through the activity's mail share manager, and onFinish
 * dismisses the progress. A non-null result string is sent into the chat with that same shared
 * object. A null result or an exception shows the error toast instead.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.framework.task.base.BaseTask;
import com.belrebex.uban.R;

class EmailShareTask extends BaseTask {

    final ChatDetailActivity activity;

    EmailShareTask(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() throws Exception {
        return requestEmailShare();
    }

    @Override
    public void onSuccess(Object object) {
        onShareResult((String) object);
    }

    @Override
    public void onError(Throwable exception) {
        activity.showLongToast(activity.getString(R.string.RET_ERROR));
        super.onError(exception);
    }

    @Override
    public void onStart() {
        activity.mailLayout.setVisibility(View.GONE);
        activity.showProgress(activity.getString(R.string.share_process), false);
    }

    @Override
    public void onFinish() {
        activity.dismissProgress();
    }

    public String requestEmailShare() throws Exception {
        return activity.mailShareManager.shareByEmail(ChatDetailActivity.sharedMailShare.emailShareReq);
    }

    public void onShareResult(String result) {
        if (result != null) {
            activity.sendMailShare(ChatDetailActivity.sharedMailShare, result);
        } else {
            activity.showLongToast(activity.getString(R.string.RET_ERROR));
        }
    }
}
