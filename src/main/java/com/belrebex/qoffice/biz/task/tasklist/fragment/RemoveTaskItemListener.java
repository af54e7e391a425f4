/*
 * Handles a pick in the long-press menu of a task row. Only the task_remove entry starts a
 * deletion, and any non-empty pick closes the menu.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.uban.R;

class RemoveTaskItemListener implements AdapterView.OnItemClickListener {
    final TaskListFragment fragment;
    final TaskVO vo;

    RemoveTaskItemListener(TaskListFragment taskListFragment, TaskVO taskvo) {
        fragment = taskListFragment;
        vo = taskvo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String removeList = (String) parent.getAdapter().getItem(position);
        // An empty item returns early, which leaves the dialog open.
        if (TextUtils.isEmpty(removeList)) return;
        if (removeList.equals(fragment.getString(R.string.task_remove))) {
            // deleteTask may still ask for confirmation first when the task has subtasks.
            fragment.deleteTask(vo);
        }
        fragment.removeDialog.dismiss();
    }
}
