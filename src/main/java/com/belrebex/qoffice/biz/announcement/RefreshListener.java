/*
 * On pull it records the first data row's height and the current item count. It then re-queries
 * everything shown plus one more page, passing false as the clean flag.
 */
package com.belrebex.qoffice.biz.announcement;

import com.belrebex.qoffice.widget.refreshlist.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener{
    final AnnouncementListActivity activity;

    RefreshListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.anchorOffset = activity.measureItemHeight(activity.listView.getHeaderViewsCount());
        activity.countBeforeLoad = activity.announcements.size();
        activity.loadAnnouncements(activity.announcements.size() + AnnouncementListActivity.PAGE_SIZE, false);
    }
}
