/*
 * One instance is both the background task and the main-thread callback. A null reachable field
 * marks the first run, which computes the answer and posts the instance again.
 */
package com.belrebex.qoffice.biz.login;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.aace.ChannelManager;

/**
 * Runs twice: in the background it tries the network and the connection to the RPC server, then
 * on the main thread it hands the answer to the screen.
 */
class NetCheckRunnable implements Runnable {

	final CheckNetActivity activity;
	private Boolean reachable;

	NetCheckRunnable(CheckNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (reachable == null) {
			// The channel is only asked for when the device has a network, because && stops at a
			// false first test.
			reachable = NetworkUtils.isConnected(activity) && ChannelManager.getInstance().getChannel(true) != null;
			activity.runOnUiThread(this);
		} else if (!activity.isActivityDestroyed()) {
			// Reached only when the screen is not destroyed, so no views of a closed screen are
			// touched.
			activity.showResult(reachable);
		}
	}
}
