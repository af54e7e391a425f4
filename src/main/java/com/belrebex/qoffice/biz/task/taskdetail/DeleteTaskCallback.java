/*
 * Handles a task delete for TaskDetailPresenterImpl. Both outcomes call checkGestureLock first.
 * Success redraws the detail from the presenter's current task and asks the view to refresh the
 * task list, and failure shows the delete-failed message.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class DeleteTaskCallback extends DataCallback<Void> {

    final TaskDetailPresenterImpl presenter;

    DeleteTaskCallback(TaskDetailPresenterImpl presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        presenter.view.checkGestureLock();
        presenter.view.showTaskDetail(presenter.task);
        presenter.view.refreshTaskList();
    }

    @Override
    public void onException(int code, String msg) {
        presenter.view.checkGestureLock();
        presenter.view.showMessage(R.string.delete_task_failed);
    }
}
