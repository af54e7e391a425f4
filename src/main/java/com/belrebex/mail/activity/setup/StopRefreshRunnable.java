/*
 * Stops the activity's pull-to-refresh spinner if it is spinning, then fetches inbox messages
 * whether or not it was.
 */
package com.belrebex.mail.activity.setup;

class StopRefreshRunnable implements Runnable {

	final FolderListActivity activity;

	StopRefreshRunnable(FolderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.refreshableView.isRefreshing()) {
			activity.refreshableView.setRefreshing(false);
		}
		activity.fetchInboxMessages();
	}
}
