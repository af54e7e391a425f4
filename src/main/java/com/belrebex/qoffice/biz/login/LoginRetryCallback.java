/*
 * Callback for the second login attempt that LoginCallback makes on code 326. It reads the
 * activity, account and password from that LoginCallback. Success goes to access$5500; errors hide
 * the progress and reach the base handling only when access$5600 returns false. A further 326 is
 * not retried here.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class LoginRetryCallback extends DataCallback<Void> {

	final LoginCallback loginCallback;
	
	LoginRetryCallback(LoginCallback loginCallback, Context ctx) {
		super(ctx);
		this.loginCallback = loginCallback;
	}

	@Override
	public void onDataSuccess(Void data) {
		this.handleSuccess(data);
	}

	public void handleSuccess(Void data) {
		LoginActivity.access$5500(loginCallback.activity, loginCallback.account, loginCallback.password);
	}
	
	@Override
	public void onException(int code, String msg) {
		loginCallback.activity.dismissProgress();
		if (!LoginActivity.access$5600(loginCallback.activity, code, loginCallback.account, loginCallback.password)) {
			super.onException(code, msg);
		}
	}
	
}
