/*
 * Forwards a tap on a task row to the adapter's listener as onItemClick with the task bound to
 * that row, and does nothing when no listener is set.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.TaskVO;

class ItemClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;
    final TaskVO vo;

    ItemClickListener(TaskListAdapter adapter, TaskVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(vo);
        }
    }
}
