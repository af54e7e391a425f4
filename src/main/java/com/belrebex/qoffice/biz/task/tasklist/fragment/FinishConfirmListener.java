/*
 * Carries a task into the finish confirm dialog. Once the user confirms, it asks the fragment's
 * presenter to toggle that task's status.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class FinishConfirmListener implements ConfirmDialog.ConfirmListener {
    final TaskListFragment fragment;
    final TaskVO vo;

    FinishConfirmListener(TaskListFragment taskListFragment, TaskVO taskvo) {
        fragment = taskListFragment;
        vo = taskvo;
    }

    @Override
    public void onConfirm() {
        fragment.presenter.toggleStatus(vo);
    }
}
