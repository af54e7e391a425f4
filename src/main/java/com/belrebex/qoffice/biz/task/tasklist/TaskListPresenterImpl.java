/*
 * Turns task-list requests into TaskManager calls and pairs each call with a DataCallback subclass
 * that holds this presenter and reports to its view. Both finished-task loads share one helper,
 * whose reset flag chooses between replacing and appending. Delete and status changes pass the
 * task's id and first id, and the activity serves as the callbacks' Context.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.app.Activity;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.model.TaskVO;

public class TaskListPresenterImpl implements TaskListContract.TaskListPresenter {

    private TaskManager taskManager;
    private Activity activity;
    /**
     * Package-private so the callbacks in this package can reach the view.
     */
    TaskListContract.TaskListView view;

    public TaskListPresenterImpl(TaskListContract.TaskListView view, Activity activity) {
        taskManager = ServiceManager.getInstance().getTaskRepository();
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadFinishedTasks(long lastId, int lastVer) {
        fetchFinishedTasks(lastId, lastVer, false);
    }

    /**
     * With reset false the shown list is replaced, and with true the page is appended;
     * FinishedTasksCallback makes that choice.
     */
    private void fetchFinishedTasks(long lastId, int lastVer, boolean reset) {
        taskManager.getFinishedTasks(lastId, lastVer, new FinishedTasksCallback(this, activity, reset));
    }

    @Override
    public void loadMoreFinishedTasks(long lastId, int lastVer) {
        fetchFinishedTasks(lastId, lastVer, true);
    }

    @Override
    public void deleteTask(TaskVO taskVO) {
        taskManager.delTask(taskVO.getTaskId(), taskVO.getFirstId(), new DeleteTaskCallback(this, activity, taskVO));
    }

    @Override
    public void loadUnFinishedTasks(int sortType, int filterType, boolean showEmptyView) {
        taskManager.getUnFinishedTasks(sortType, filterType, showEmptyView, new UnFinishedTasksCallback(this, activity));
    }

    @Override
    public void toggleStatus(TaskVO taskVO) {
        // Status 0 becomes 1, and any other value becomes 0; for example, 1 goes back to 0.
        updateTaskStatus(taskVO, taskVO.getStatus() == 0 ? 1 : 0);
    }

    @Override
    public void sendPrompt(TaskVO taskVO, ApiCallback<Void> taskListPresenter) {
        // The caller's callback is used as given, so this presenter updates no view here.
        taskManager.sendPrompt(taskVO.getTaskId(), taskVO.getFirstId(), taskListPresenter);
    }

    private void updateTaskStatus(TaskVO taskVO, int status) {
        taskManager.updateTaskStatus(taskVO.getTaskId(), taskVO.getFirstId(), status, new StatusUpdateCallback(this, activity, taskVO));
    }

    @Override
    public void release() {

    }
}
