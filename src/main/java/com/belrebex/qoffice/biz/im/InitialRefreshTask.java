/*
 * Ends the pull-to-refresh animation, used when there are no messages to page back from.
 */
package com.belrebex.qoffice.biz.im;

class InitialRefreshTask implements Runnable {
    final PullRefreshListener parent;

    InitialRefreshTask(PullRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The flags false and true are passed to onRefreshComplete as they stand.
        parent.activity.mPullRefreshListView.onRefreshComplete(false, true);
    }
}
