/*
 * Runnable that opens LoginActivity and finishes the SplashActivity that launched it.
 */
package com.belrebex.qoffice.biz.login;

class LoginRedirectRunnable implements Runnable {

	final SplashActivity activity;
	
	LoginRedirectRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoginActivity.start(activity);
		activity.finish();
	}
}
