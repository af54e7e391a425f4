/*
 * Handles a tap on the list footer: unless a load is already pending or no listener is set, it
 * marks the adapter as loading, swaps the footer text for its spinner and asks the listener for
 * more tasks after the last one.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final TaskListAdapter.MyViewHolder holder;
    final TaskListAdapter adapter;

    LoadMoreClickListener(TaskListAdapter adapter, TaskListAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null && !adapter.loading) {
            adapter.loading = true;
            holder.loadProgressBar.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.GONE);
            // The footer row only exists while tasks is non-empty, so size() - 1 is a valid index
            // here.
            adapter.listener.onLoadMore((adapter.tasks.get(adapter.tasks.size() - 1)));
        }
    }
}
