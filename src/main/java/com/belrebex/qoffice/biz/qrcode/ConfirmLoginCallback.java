/*
 * Handles the reply to the login confirmation request. On success it hides the activity's progress
 * and finishes it; on an error it runs the base DataCallback handling, hides progress and leaves
 * the activity open.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ConfirmLoginCallback extends DataCallback<Void> {
    final QrcodeLoginActivity activity;
    ConfirmLoginCallback(QrcodeLoginActivity a, Context ctx){
        super(ctx);
        activity = a;
    }

    @Override
    public void onDataSuccess(Void data) {
        onLoggedIn(data);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }

    public void onLoggedIn(Void data){
        activity.dismissProgress();
        activity.finish();
    }
}
