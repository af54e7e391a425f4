/*
 * On pull-to-refresh, saves the first item's height and the current count on the activity, then
 * asks for one page more than is shown. ApproveQueryCallback uses the saved values to keep the
 * scroll position.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import com.belrebex.qoffice.widget.refreshlist.PullToRefreshBase;

/**
 * 刷新事件接口
 *
 */
class ApproveRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ApproveListActivity activity;

    /**
     * 构造函数
     * @param activity
     */
    ApproveRefreshListener(ApproveListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // getHeaderViewsCount() is the index of the first approval row, because measureItemHeight
        // indexes the adapter that wraps the header rows.
        activity.headerHeight = activity.measureItemHeight(activity.listView.getHeaderViewsCount());
        activity.previousCount = activity.approves.size();
        activity.loadApproves(activity.approves.size() + ApproveListActivity.PAGE_SIZE);
    }
}
