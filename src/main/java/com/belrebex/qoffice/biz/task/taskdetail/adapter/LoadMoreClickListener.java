/*
 * Starts loading more comments when the load-more row is tapped. It swaps the row's text for a
 * progress bar and asks the adapter's listener to load comments, passing a LoadMoreCallback that
 * swaps them back on success.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final TaskDetailAdapter.LoadMoreViewHolder loadMoreHolder;
    final TaskDetailAdapter adapter;

    LoadMoreClickListener(TaskDetailAdapter.LoadMoreViewHolder loadMoreViewHolder, TaskDetailAdapter taskDetailAdapter) {
        loadMoreHolder = loadMoreViewHolder;
        adapter = taskDetailAdapter;
    }

    @Override
    public void onClick(View view) {
        loadMoreHolder.mTextView.setVisibility(View.GONE);
        loadMoreHolder.mProgressBar.setVisibility(View.VISIBLE);
        adapter.listener.loadComments(new LoadMoreCallback(this, null), false);
    }
}
