/*
 * Runnable that, when run, opens CommonRedirectActivity with the SplashActivity's customize
 * action, and does nothing if that action is null or empty.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.common.CommonRedirectActivity;

class ActionRedirectRunnable implements Runnable {
	
	final SplashActivity activity;
	
	ActionRedirectRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!TextUtils.isEmpty(activity.customize.getAction())) {
			CommonRedirectActivity.startWithUri(activity, activity.customize.getAction());
		}
	}
}
