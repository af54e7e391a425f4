/*
 * Runnable that opens GuideActivity with false, then finishes the SplashActivity so it leaves the
 * back stack.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.qoffice.biz.guide.GuideActivity;

class GuideRedirectRunnable implements Runnable {

	final SplashActivity activity;
	
	GuideRedirectRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		GuideActivity.start(activity, false);
		activity.finish();
	}
}
