/*
 * Handles the result of a name change request. Both outcomes hide the progress dialog, and a
 * success passes the phone and the returned name to the activity's nickname update.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ModifyNameCallback extends DataCallback<String> {
    final PersonDetailActivity activity;
    final String phone;

    ModifyNameCallback(PersonDetailActivity activity, Context ctx, String phone) {
        super(ctx);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onDataSuccess(String name) {

        activity.hideProgressDialog();

        activity.modifyNickName(phone, name);
    }

    @Override
    public void onException(int errorCode, String message) {
        // The base handling runs first, then the dialog is hidden so it does not stay up after a
        // failure.
        super.onException(errorCode, message);
        activity.hideProgressDialog();
    }
}
