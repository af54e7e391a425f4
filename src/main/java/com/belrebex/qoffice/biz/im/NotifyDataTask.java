/*
 * Refreshes the message list, then scrolls to the row after the event's position; for position 4
 * the list scrolls to 5.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.framework.event.MessageListEvent;

class NotifyDataTask implements Runnable {

    final ChatDetailActivity activity;
    final MessageListEvent item;

    NotifyDataTask(ChatDetailActivity activity, MessageListEvent item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.messageAdapter.notifyDataSetChanged();
        activity.scrollToPosition(item.position + 1);
    }
}
