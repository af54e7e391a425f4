/*
 * Handles the reply to a create-task request. Every outcome first checks the gesture lock; then
 * success shows the task that was sent, and failure picks an error by code.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.model.TaskVO;

class CreateTaskCallback implements ApiCallback {
    final AddTaskPresenterImpl presenter;
    final TaskVO task;

    CreateTaskCallback(AddTaskPresenterImpl presenter, TaskVO task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void onDataReceived(Object data) {
        // data must be null, since no Void object exists and the cast throws for any other value.
        onTaskCreated((Void) data);
    }

    public void onTaskCreated(Void result) {
        this.presenter.view.checkGestureLock();
        this.presenter.view.showTask(this.task);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        this.presenter.view.checkGestureLock();
        // Code 485 shows the conflict error; -1 shows no error.
        if (code == 485) {
            this.presenter.view.showConflictError();
        } else if (code != -1) {
            this.presenter.view.showCreateError();
        }
    }
}
