/*
 * Receives a string from a register request and, after hiding the progress, stores it as
 * RegisterActivity.userId. Errors run the base handling and hide the progress. Unlike
 * CheckCodeCallback, it does not call access$4100.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class RegisterTokenCallback extends DataCallback<String> {
	
	final RegisterActivity activity;
	
	RegisterTokenCallback(RegisterActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}
	
	@Override
	public void onDataSuccess(String data) {
		this.handleToken(data);
	}
	
	public void handleToken(String data) {
		activity.dismissProgress();
		activity.userId = data;
	}
	
	@Override
	public void onException(int code, String msg){
		super.onException(code, msg);
		activity.dismissProgress();
	}
}
