/*
 * Drives the add-task screen: it builds the current user from AccountManager, forwards the chosen
 * head to the view, sends new tasks to TaskManager and, on start, loads an existing task from
 * local storage. Results come back through CreateTaskCallback and TaskDetailCallback, which reach
 * the view through the package-private view field.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;

public class AddTaskPresenterImpl implements TaskContract.AddTaskPresenter {

    TaskContract.AddTaskView view;
    private Long taskId;
    /**
     * The manager is looked up once, when the presenter is built, and that instance serves every
     * later call.
     */
    private TaskManager taskManager = ServiceManager.getInstance().getTaskRepository();

    public AddTaskPresenterImpl(Long taskId, TaskContract.AddTaskView view) {
        this.view = view;
        this.taskId = taskId;
    }

    @Override
    public TaskUserVO buildCurrentUser() {
        TaskUserVO head = new TaskUserVO();
        head.setUid(AccountManager.getInstance().getUserId());
        head.setName(AccountManager.getInstance().getName());
        return head;
    }

    @Override
    public void setHead(TaskUserVO head) {
        this.view.showHead(head);
    }

    @Override
    public void createTask(TaskVO task) {
        this.view.logTopActivity();
        this.taskManager.createTask(task, new CreateTaskCallback(this, task));
    }

    @Override
    public void start() {
        // The null check must come first, because comparing with 0L unboxes taskId; a null or zero
        // id skips loading.
        if (this.taskId != null && this.taskId != 0L) {
            this.fetchTaskDetail();
        }

    }

    private void fetchTaskDetail() {
        this.taskManager.getTaskDetailByLocal(this.taskId, new TaskDetailCallback(this, null));
    }
}
