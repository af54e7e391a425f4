/*
 * Accept handler for the delete-task dialog that TaskDetailActivity builds; accepting it asks the
 * presenter to delete the current task.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
  final TaskDetailActivity activity;

  DeleteConfirmListener(TaskDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.presenter.deleteTask();

  }
}
