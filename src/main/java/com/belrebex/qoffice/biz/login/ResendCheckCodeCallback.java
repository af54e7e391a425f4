/*
 * Handles the SMS request made from GuardDevicesCheckCodeActivity and reaches that activity
 * through the span it was built with. Success refreshes the hint; failure runs DataCallback's own
 * handling first and then stops the countdown.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * The SMS code of the guard check was sent: the hint says so. A failure is shown and ends the
 * countdown.
 */
class ResendCheckCodeCallback extends DataCallback<String> {

	final ResendCheckCodeSpan span;

	ResendCheckCodeCallback(ResendCheckCodeSpan span, Context ctx) {
		super(ctx);
		this.span = span;
	}

	@Override
	protected void onDataSuccess(String data) {
		span.activity.showCodeHint();
	}

	@Override
	public void onException(int code, String msg) {
		super.onException(code, msg);
		span.activity.stopCountdown();
	}
}
