/*
 * Receives the result of the status change sent by TaskListPresenterImpl.toggleStatus and reports
 * it to the presenter's view as success or failure for the captured task.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;

class StatusUpdateCallback extends DataCallback {
    final TaskListPresenterImpl presenter;
    final TaskVO taskVo;

    StatusUpdateCallback(TaskListPresenterImpl presenter,Context context, TaskVO taskVo) {
        super(context);
        this.presenter = presenter;
        this.taskVo = taskVo;
    }

    @Override
    public void onDataSuccess(Object object) {
        onStatusUpdated((Void)object);
    }

    public void onStatusUpdated(Void data) {
        presenter.view.onTaskStatusChanged(taskVo, true);
    }

    @Override
    public void onException(int errorCode, String msg) {
        presenter.view.onTaskStatusChanged(taskVo, false);
        // Error code 488 also asks the view for a retry; the failure report above is sent first
        // for every error.
        if (errorCode == 488){
            presenter.view.onRetryRequired();
        }
        super.onException(errorCode, msg);
    }
}
