/*
 * Callback whose success passes the stored phone to RegisterActivity.onRegisterSuccess, the same
 * step RegisterPhoneCallback takes. On error it runs the base handling and then hides the
 * progress.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class RegisterPhoneCheckCallback extends DataCallback<Void> {
	
	final RegisterActivity activity;
	final String phone;
	
	RegisterPhoneCheckCallback(RegisterActivity activity, Context ctx, String phone) {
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
