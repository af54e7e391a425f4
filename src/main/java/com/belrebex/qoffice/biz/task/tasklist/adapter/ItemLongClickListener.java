package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.TaskVO;

/**
 * Returning false leaves the long press unconsumed. So the item's click listener can also fire
 * when the finger is lifted.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final TaskListAdapter adapter;
    final TaskVO vo;

    ItemLongClickListener(TaskListAdapter adapter, TaskVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(vo);
        }
        return false;
    }
}
