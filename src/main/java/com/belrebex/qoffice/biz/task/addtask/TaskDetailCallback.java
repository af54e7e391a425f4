/*
 * Receives the task loaded by the presenter's local detail lookup, casts it to TaskVO and passes
 * it to the view's showCreatedTask; the presenter builds this callback with a null context.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;

class TaskDetailCallback extends DataCallback {
    final AddTaskPresenterImpl presenter;

    TaskDetailCallback(AddTaskPresenterImpl presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onDataSuccess(Object data) {
        onTaskDetailLoaded((TaskVO) data);
    }

    public void onTaskDetailLoaded(TaskVO task) {
        this.presenter.view.showCreatedTask(task);
    }
}
