/*
 * Handles a tap on a task row's check icon: when the adapter has a listener, it stores the
 * holder's current layout position in the task, which removeTask later uses for notifyItemRemoved,
 * then calls onCheck with that task.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.TaskVO;

class CheckClickListener implements View.OnClickListener {
    final TaskVO vo;
    final TaskListAdapter.MyViewHolder holder;
    final TaskListAdapter adapter;

    CheckClickListener(TaskListAdapter adapter, TaskVO vo, TaskListAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.vo = vo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The position is read at click time, not bind time, so it stays correct after rows
            // above this one have been removed.
            vo.listPosition = holder.getLayoutPosition();
            adapter.listener.onCheck(vo);
        }
    }
}
