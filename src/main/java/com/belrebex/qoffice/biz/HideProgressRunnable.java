/*
 * Posted to the main looper by dismissProgressOnUiThread so that dismissProgress runs there.
 */
package com.belrebex.qoffice.biz;

class HideProgressRunnable implements Runnable {

	final BaseActivity activity;

	HideProgressRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgress();
	}

}
