/*
 * Receives the in-progress list requested by TaskListPresenterImpl.loadUnFinishedTasks and passes
 * it to the presenter's view through showTasks.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;

import java.util.List;

class UnFinishedTasksCallback extends DataCallback {
    final TaskListPresenterImpl presenter;

    UnFinishedTasksCallback(TaskListPresenterImpl presenter,Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onDataSuccess(Object data) {
        // The result must be a List, or this cast fails.
        onTasksLoaded((List)data);
    }

    public void onTasksLoaded(List<TaskVO> taskVOList) {
        presenter.view.showTasks(taskVOList);
    }
}
