/*
 * Copies the strip's scroll state into fields on SelectPersonActivity after each scroll. The
 * positions come from the layout manager given at construction, which must be the one attached to
 * the strip.
 */
package com.belrebex.qoffice.biz.contacts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tracks the visible part of the picked-person strip. showTitle is true while its last avatar is
 * in view, which BackspaceListener needs before it marks that avatar.
 */
class SelectedScrollListener extends RecyclerView.OnScrollListener {
    final SelectPersonActivity activity;
    final LinearLayoutManager layoutManager;

    SelectedScrollListener(SelectPersonActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        activity.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        activity.totalItemCount = layoutManager.getItemCount();
        // With 5 avatars and the last visible position at 4, 4 equals 5 - 1, so showTitle is true.
        // Scroll so that position 3 is the last one visible and it becomes false.
        activity.showTitle = activity.lastVisibleItem == activity.totalItemCount - 1;
    }
}
