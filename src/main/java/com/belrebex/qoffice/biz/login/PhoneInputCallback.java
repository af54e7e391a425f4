/*
 * Receives the outcome of a request started on the phone-input screen. Either outcome dismisses
 * that screen's progress indicator, and success then opens registration with the captured phone,
 * the returned invite code and the screen's register type.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class PhoneInputCallback extends DataCallback {
    final InputPhoneActivity activity;
    final String phone;

    PhoneInputCallback(InputPhoneActivity activity, Context context, String phone) {
        super(context);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onDataSuccess(Object data) {
        // A result that is not a String throws ClassCastException here.
        startRegister((String) data);
    }

    public void startRegister(String inviteCode) {
        activity.dismissProgress();
        RegisterActivity.start(activity, phone, inviteCode, activity.registerType);
    }

    @Override
    public void onException(int errorCode, String msg) {
        super.onException(errorCode, msg);
        activity.dismissProgress();
    }
}
