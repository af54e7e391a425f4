/*
 * Pairs the add-task screen's view and presenter interfaces. AddTaskPresenterImpl implements the
 * presenter and calls back into the view, whose methods CreateTaskCallback and TaskDetailCallback
 * also use to show results and errors.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.BasePresenter;
import com.belrebex.qoffice.biz.task.BaseView;

import java.util.List;

public interface TaskContract {
    interface AddTaskView extends BaseView {
        void showHead(TaskUserVO head);

        void showTask(TaskVO task);

        void showAttenders(List<TaskUserVO> attenders);

        void showCreatedTask(TaskVO task);

        void showCreateError();

        void showConflictError();

        void resetView();
    }

    interface AddTaskPresenter extends BasePresenter {
        void setHead(TaskUserVO head);

        void createTask(TaskVO task);

        TaskUserVO buildCurrentUser();
    }
}
