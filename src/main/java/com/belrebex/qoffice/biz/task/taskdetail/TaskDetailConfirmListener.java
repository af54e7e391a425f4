/*
 * Confirming the dialog hands off to the activity, which toggles whether the task is finished.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class TaskDetailConfirmListener implements ConfirmDialog.ConfirmListener {

    final TaskDetailActivity activity;

    TaskDetailConfirmListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.toggleTaskFinished();
    }
}
