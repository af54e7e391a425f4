/*
 * Handles pull-to-refresh on the announcement list. It saves the first item's height and the
 * current count on the activity, then asks for ten more announcements than are shown.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import com.belrebex.qoffice.widget.refreshlist.PullToRefreshBase;

/**
 * 刷新事件接口
 *
 */
class AnnouncementRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final AnnouncementListActivity activity;

    /**
     * 构造函数
     * @param activity
     */
    AnnouncementRefreshListener(AnnouncementListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        activity.scrollOffset = activity.measureItemHeight(activity.listView.getHeaderViewsCount());
        // This must be set before the load, because the refresh branch of AnnouncementLoadCallback
        // subtracts it from the new result size.
        activity.pageIndex = activity.announcements.size();
        activity.loadAnnouncements(activity.announcements.size() + 10, false);
    }
}
