/*
 * Restores the load-more row after more comments load. On success it shows the row's text again
 * and hides the progress bar, reversing what LoadMoreClickListener did when the load began.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;

class LoadMoreCallback extends DataCallback {
    final LoadMoreClickListener parentListener;

    LoadMoreCallback(LoadMoreClickListener loadMoreClickListener, Context context) {
        super(context);
        parentListener = loadMoreClickListener;
    }

    @Override
    public void onDataSuccess(Object result) {
        this.showLoadedState((Void) result);
    }

    public void showLoadedState(Void result) {
        this.parentListener.loadMoreHolder.mTextView.setVisibility(View.VISIBLE);
        this.parentListener.loadMoreHolder.mProgressBar.setVisibility(View.GONE);
    }
}
