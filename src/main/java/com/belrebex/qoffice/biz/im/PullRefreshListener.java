/*
 * Handles a pull-to-refresh on the chat list by asking the conversation for messages before the
 * first loaded one. LoadMessagesCallback later ends the refresh animation. With no messages, it
 * just ends the animation after a delay.
 */
package com.belrebex.qoffice.biz.im;

import com.dragon.freeza.AppContext;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ChatDetailActivity activity;

    PullRefreshListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The header offset is saved before loading, based on the current header count, so the
        // activity can restore its place after new rows arrive.
        activity.headerOffset = activity.getHeaderOffset(activity.listView.getHeaderViewsCount());

        if (activity.messages.size() > 0) {
            // The send time of the message at index 0 is the point from which earlier messages are
            // fetched.
            long beginTime = activity.messages.get(0).sendTime;
            activity.conversation.getMessages(beginTime, new LoadMessagesCallback(this, activity));
        } else {
            // With an empty list there is nothing to page from, so the refresh simply closes after
            // one second.
            AppContext.getInstance().getHandler().postDelayed(new InitialRefreshTask(this), 1000);
        }
    }

}
