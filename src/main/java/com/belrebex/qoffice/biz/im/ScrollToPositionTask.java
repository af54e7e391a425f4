/*
 * Moves the chat list to a fixed position when run, so callers can post the scroll to run later
 * rather than calling it at once.
 */
package com.belrebex.qoffice.biz.im;

class ScrollToPositionTask implements Runnable {
    final ChatDetailActivity activity;
    final int position;

    ScrollToPositionTask(ChatDetailActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void run() {
        // The position counts header views too, since ListView.setSelection uses adapter positions
        // that include them.
        activity.listView.setSelection(position);
    }
}
