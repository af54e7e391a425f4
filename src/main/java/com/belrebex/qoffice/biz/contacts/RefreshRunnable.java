/*
 * Forms the background half of the invite list refresh. It builds the activity's letter index from
 * the loaded list, then posts RefreshUiRunnable to the UI thread.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.framework.thread.UiThreadPoster;

import java.util.List;

class RefreshRunnable implements Runnable {
    final InviteListCallback callback;
    final List list;

    RefreshRunnable(InviteListCallback inviteListCallback, List list) {
        callback = inviteListCallback;
        this.list = list;
    }

    @Override
    public void run() {
        callback.activity.sectionIndexer.buildIndex(list);
        // Posting comes after buildIndex, so the UI step shows rows the index already covers.
        UiThreadPoster.post(new RefreshUiRunnable(this));
    }
}
