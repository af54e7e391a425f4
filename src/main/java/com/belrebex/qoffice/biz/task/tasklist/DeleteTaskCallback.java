/*
 * Receives the result of the TaskManager.delTask call made by TaskListPresenterImpl.deleteTask. On
 * success it tells the presenter's view which task was removed, using the TaskVO captured at
 * construction.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionHelper;

class DeleteTaskCallback extends DataCallback {
    final TaskListPresenterImpl presenter;
    final TaskVO taskVo;

    DeleteTaskCallback(TaskListPresenterImpl presenter,Context context, TaskVO taskVo) {
        super(context);
        this.presenter = presenter;
        this.taskVo = taskVo;
    }

    @Override
    public void onDataSuccess(Object data) {
        // The cast to Void succeeds only for a null result, because Void has no instances.
        onDeleted(((Void)data));
    }

    public void onDeleted(Void data) {
        presenter.view.onTaskDeleted(taskVo);
    }

    @Override
    public void onException(int errorCode, String msg) {
        TaskPermissionHelper.checkPermission(15, taskVo, true);
        super.onException(errorCode, msg);
    }
}
