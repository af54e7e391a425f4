package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.TaskVO;

/**
 * Returning true consumes the long press. So the item's click listener does not fire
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
        return true;
    }
}
