/*
 * Selects the last row of the activity's list view, at count minus one; with 10 rows it selects
 * index 9.
 */
package com.belrebex.qoffice.biz.im;

//auto scroll to bottom
class ScrollToBottomTask implements Runnable {

    final ChatDetailActivity activity;

    ScrollToBottomTask(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
