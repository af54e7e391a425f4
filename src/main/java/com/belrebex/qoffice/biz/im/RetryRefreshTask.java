/*
 * Ends the pull-to-refresh animation after message loading has failed, so the header does not stay
 * open.
 */
package com.belrebex.qoffice.biz.im;

class RetryRefreshTask implements Runnable {
    final LoadMessagesCallback parent;

    RetryRefreshTask(LoadMessagesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.activity.mPullRefreshListView.onRefreshComplete(false, true);
    }
}
