/*
 * Declares the task detail screen's presenter and view. The presenter loads the task and its paged
 * comments, and handles edits, deletes, prompts and reminders. The view draws one mixed list of
 * header, comments and footer, and reacts to the results.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.BasePresenter;
import com.belrebex.qoffice.biz.task.BaseView;

import java.util.List;

public interface TaskDetailContract {

    interface TaskDetailPresenter extends BasePresenter {

        void loadTaskDetail(TaskVO task);

        /**
         * When the flag is true the implementation makes no view call for this edit or its result.
         */
        void editTask(TaskVO task, EditTaskType type, boolean flag);

        /**
         * A null callback loads from cursor 0; a non-null one continues from the stored cursor and
         * is notified when data arrives.
         */
        void loadComments(ApiCallback<Void> callback, boolean isReloadAndScrollTop);

        void deleteTask();

        void chooseMembers();

        void onRefresh();

        void onStart();

        TaskVO getTask();

        void sendPrompt(long taskId, long userId);

        void openRemind(long taskId, long userId, ApiCallback<Void> callback);

        void closeRemind(long taskId, long userId, ApiCallback<Void> callback);

        void deleteComment(long taskId, long userId, long commentId, int position);

        void onHeaderBound();
    }

    interface TaskDetailView extends BaseView {

        Context getContext();

        void showTaskDetail(TaskVO task);

        void showCommentList(List<CommentListVo> comment);

        void removeComment(int position);

        void refreshMenu();

        void refreshTaskList();

        void finishPage();

        void showMessage(int resId);

        void onTaskModified(EditTaskType type);

        void onTaskChanged();
    }
}
