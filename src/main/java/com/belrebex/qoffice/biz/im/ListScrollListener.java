/*
 * Runs on every scroll of the message list and writes visibleItemCount and scrollPending back into
 * ChatDetailActivity for use when messages arrive. It also clears or updates the unread banner
 * from the same positions.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AbsListView;

import com.belrebex.uban.R;

/**
 * Keeps track of the rows on screen: new messages scroll the list down only while its last row
 * shows, and the new-message banner offers a jump to the first unread message until that one comes
 * into view.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final ChatDetailActivity activity;

    ListScrollListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.visibleItemCount = visibleItemCount;
        // This is true once the last row is at least partly on screen. For example, first 10 plus
        // 5 visible is at least 15 rows.
        activity.scrollPending = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (activity.unreadCount > 0 && visibleItemCount > 0) {
            // The row of the first unread message is the read messages plus the header rows. For
            // example, 50 messages, 3 unread and 1 header give row 48.
            int firstUnread = activity.messages.size() - activity.unreadCount + activity.listView.getHeaderViewsCount();
            // Scrolling up to or above that row counts the unread messages as seen and clears the
            // count; below it, the banner shows the count.
            if (firstVisibleItem <= firstUnread) {
                activity.clearUnreadCount();
            } else {
                activity.mNewChatTextView.setText(activity.getString(R.string.chat_new_count, activity.unreadCount));
                activity.mNewChatTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
