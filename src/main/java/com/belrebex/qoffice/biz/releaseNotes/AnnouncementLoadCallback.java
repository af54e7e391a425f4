/*
 * Receives a page of announcements and copies it, reversed, into the list activity's shared
 * announcements list, then refreshes the adapter. On the initial load it selects the last row,
 * marks the announcements read and passes the bottom item to the conversation manager. On a
 * pull-to-refresh load it scrolls using the pageIndex saved by AnnouncementRefreshListener and
 * closes the refresh header. Failures close the header only for refresh loads.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 公告加载回调
 *
 */
class AnnouncementLoadCallback extends DataCallback<ArrayList<AnnouncementVo>> {

    final AnnouncementListActivity activity;

    /**
     * True for the first load and false for loads started by pull-to-refresh. It chooses the
     * branch taken in both showAnnouncements and onException.
     */
    final boolean isInitialLoad;

    /**
     * 构造函数
     * @param activity
     * @param context
     * @param isInitialLoad
     */
    AnnouncementLoadCallback(AnnouncementListActivity activity, Context context, boolean isInitialLoad) {
        super(context);

        this.activity =activity;
        this.isInitialLoad = isInitialLoad;
    }

    @Override
    public void onDataSuccess( ArrayList<AnnouncementVo> result) {

        showAnnouncements(result);
    }

    public void showAnnouncements( ArrayList<AnnouncementVo> result) {

        // A null result only ends the pending refresh and leaves the current list untouched.
        if (result == null) {

            activity.pullToRefreshListView.onRefreshComplete(false, true);
            return;
        }
        activity.announcements.clear();
        activity.announcements.addAll(result);
        // Reversing after the copy puts the last element of the result at row 0 and the first
        // element at the bottom.
        Collections.reverse(activity.announcements);
        activity.adapter.notifyDataSetChanged();
        if (isInitialLoad) {
                activity.listView.setSelection(result.size() - 1);
                activity.markAnnouncementsRead();
                // After the reversal, the last element is the bottom row. That row is passed on,
                // or null when the list is empty, so the conversation entry follows what the list
                // now shows.
                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(activity.announcements.isEmpty() ? null : activity.announcements.get(activity.announcements.size() - 1), 0);
        } else {

            // pageIndex holds the count from before the refresh. For example, 10 rows before and
            // 20 returned gives scrollToPosition(20 - 10 + 1), which is 11.
            activity.scrollToPosition(result.size() - activity.pageIndex + 1);
            activity.pullToRefreshListView.onRefreshComplete(false, true);
        }
    }

    @Override
    public void onException(int errorCode, String errorMsg) {

        super.onException(errorCode, errorMsg);
        // Only refresh loads close the refresh header here. They pass false as the second flag,
        // where success passes true.
        if (!isInitialLoad) {

            activity.pullToRefreshListView.onRefreshComplete(false, false);
        }
    }
}
