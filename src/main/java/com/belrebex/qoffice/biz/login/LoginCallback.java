/*
 * Handles the result of a login request. Success hands the account and password to
 * LoginActivity.access$5500. Code 326 triggers a second login call with the verify code and a
 * LoginRetryCallback, and other errors go to access$5600 first.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.protocol.login.LoginParams;

/**
 * Keeps the login inputs so that the retry and the success and error handling in LoginActivity can reuse them.
 */
class LoginCallback extends DataCallback<Void> {

	final LoginActivity activity;
	final String account;
	final String password;
	final String verifyCode;
	final LoginParams loginParams;
	
	LoginCallback(LoginActivity activity, Context ctx, String account, String password, String verifyCode, LoginParams loginParams) {
		super(ctx);
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.verifyCode = verifyCode;
		this.loginParams = loginParams;
	}

	@Override
	public void onDataSuccess(Void data) {
		this.handleSuccess(data);
	}

	public void handleSuccess(Void data) {
		LoginActivity.access$5500(activity, account, password);
	}
	
	@Override
	public void onException(int code, String msg) {
		// Progress is hidden before any branch, so the second call runs without it.
		activity.dismissProgress();
		if (code == 326) { // 需要验证
			// The second call sends verifyCode as the second argument and true as the flag; its
			// callback reads account and password back from this object.
			activity.loginManager.login(account, verifyCode, loginParams, true, new LoginRetryCallback(this, activity));
		} else if (!LoginActivity.access$5600(activity, code, account, password)) {
			// The base handling runs only when access$5600 returns false for this code.
			super.onException(code, msg);
		}
	}
}
