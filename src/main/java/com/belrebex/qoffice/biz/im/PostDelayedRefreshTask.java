/*
 * Ends the pull-to-refresh animation after messages load successfully, through the callback's
 * listener and its activity.
 */
package com.belrebex.qoffice.biz.im;

class PostDelayedRefreshTask implements Runnable {
    final LoadMessagesCallback parent;

    PostDelayedRefreshTask(LoadMessagesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The flags false and true are passed to onRefreshComplete as they stand.
        parent.listener.activity.mPullRefreshListView.onRefreshComplete(false, true);
    }
}
