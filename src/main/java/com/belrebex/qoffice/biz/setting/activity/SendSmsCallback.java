/*
 * Result callback for the SMS send request in ShareActivity. Errors go through DataCallback's
 * handling before the progress dialog is hidden. Success hides the dialog and shows a toast.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class SendSmsCallback extends DataCallback {

    final ShareActivity activity;

    SendSmsCallback(ShareActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onException(int i, String s) {
        super.onException(i, s);
        this.activity.hideProgressDialog();
    }

    @Override
    public void onDataSuccess(Object data) {
        handleSuccess((Void) data);
    }

    public void handleSuccess(Void data) {
        this.activity.hideProgressDialog();
        // The toast is skipped when the activity is already finishing, because the response can
        // arrive after the user has left the screen.
        if (!this.activity.isFinishing()) {
            this.activity.showToast(this.activity.getString(R.string.send_sms_success));
        }
    }
}
