/*
 * Pairs the task-list view and presenter interfaces: TaskListPresenterImpl calls TaskManager, and
 * its callbacks report back through TaskListView.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.BasePresenter;
import com.belrebex.qoffice.biz.task.BaseView;

import java.util.List;

public interface TaskListContract {
    interface TaskListView extends BaseView {
        void showTasks(List<TaskVO> taskVoList);

        void removeTasks(List<TaskVO> taskVOList);

        /**
         * end is the finished-task result's isEnd negated: true while more pages remain (hasMore).
         */
        void showTasksPage(List<TaskVO> taskVoList, boolean end);

        void appendTasks(List<TaskVO> taskVoList);

        /**
         * end has the same meaning as in showTasksPage; FinishedTasksCallback uses this method for
         * load-more results.
         */
        void appendTasksPage(List<TaskVO> taskVoList, boolean end);

        void onTaskDeleted(TaskVO taskVo);

        /**
         * changed is true after a successful status update and false after any failure.
         */
        void onTaskStatusChanged(TaskVO taskVo, boolean changed);

        void onRetryRequired();
    }

    interface TaskListPresenter extends BasePresenter {
        void loadUnFinishedTasks(int sortType, int filterType, boolean showEmptyView);

        /**
         * lastId and lastVer go unchanged to TaskManager.getFinishedTasks; loadMoreFinishedTasks
         * differs only in that its result is appended.
         */
        void loadFinishedTasks(long lastId, int lastVer);

        void loadMoreFinishedTasks(long lastId, int lastVer);

        void deleteTask(TaskVO taskVO);

        void toggleStatus(TaskVO taskVo);

        void sendPrompt(TaskVO taskVO, ApiCallback<Void> taskListPresenter);

        void release();

    }
}
