/*
 * Carries the answer to a feedback request back to FeedbackActivity. Whether the request succeeds
 * or fails, the progress dialog is hidden. Only a success also shows the sent toast and closes the
 * activity, after the superclass has handled any error first.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class FeedbackCallback extends DataCallback<Void> {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onException(int code, String message) {
        super.onException(code, message);
        activity.hideProgressDialog();
    }

    @Override
    protected void onDataSuccess(Void data) {
        activity.hideProgressDialog();
        activity.showToast(activity.getString(R.string.send_success));
        activity.finish();
    }
}
