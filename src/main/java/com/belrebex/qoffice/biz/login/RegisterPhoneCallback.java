/*
 * Callback for a register request. Success calls onRegisterSuccess on RegisterActivity with the
 * phone given at construction; an error runs the base handling and then hides the progress.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class RegisterPhoneCallback extends DataCallback<Void> {

	final RegisterActivity activity;
	final String phone;
	
	RegisterPhoneCallback(RegisterActivity activity, Context ctx, String phone) {
		super(ctx);
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onDataSuccess(Void data) {
		this.handleSuccess(data);
	}

	public void handleSuccess(Void data) {
		activity.onRegisterSuccess(phone);
	}
	
	@Override
	public void onException(int code, String msg){
		super.onException(code, msg);
		activity.dismissProgress();
	}
}
