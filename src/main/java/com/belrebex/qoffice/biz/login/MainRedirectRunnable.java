/*
 * Runnable that opens MainActivity and then finishes the SplashActivity, so pressing back does not
 * return to the splash.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.qoffice.biz.main.MainActivity;

class MainRedirectRunnable implements Runnable {

	final SplashActivity activity;
	
	MainRedirectRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		MainActivity.start(activity);
		activity.finish();
	}
}
