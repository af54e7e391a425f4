/*
 * Drives the task detail screen. loadTaskDetail must run first: it stores the task and puts a
 * header row at index 0 of comments, which later methods rely on. Comment pages arrive through
 * GetCommentsCallback, which stores lastCommentId and calls appendComments. Edits, deletes and
 * prompts go to TaskManager with callbacks that update the view and these shared fields.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract.TaskDetailPresenter;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract.TaskDetailView;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPresenterImpl implements TaskDetailPresenter {

    TaskDetailView view;
    TaskVO task;
    private TaskManager taskManager;
    /**
     * Row list shown by the view. The type 0 header is at index 0 and type 1 comments follow it.
     * One footer comes last: type 2 when there are no comments, 3 when more may follow, and 4 at
     * the end.
     */
    List<CommentListVo> comments;
    /**
     * The footer row now in comments, kept so appendComments can remove it before adding rows.
     */
    CommentListVo footerItem;
    /**
     * Paging cursor passed to getComment by a load more (a call with a callback); a reload passes 0.
     * It starts at 0, is overwritten by each comment response, and is reset to 0 when a comment
     * delete fails with 482.
     */
    long lastCommentId = 0l;

    public TaskDetailPresenterImpl(TaskDetailView view) {
        this.view = view;
        taskManager = ServiceManager.getInstance().getTaskRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onHeaderBound() {
        view.onTaskChanged();
    }

    @Override
    public void editTask(TaskVO task, EditTaskType type, boolean isSubThread) {
        // A sub-thread call skips logTopActivity here and every view call in its callback.
        if (!isSubThread) {
            view.logTopActivity();
        }

        DataCallback<Void> callback = createModifyCallback(type, isSubThread);

        // Type 0 also passes its sub type. An unhandled type makes no request and only calls
        // checkGestureLock when not on a sub thread.
        switch (type.getType()) {
            case 0:
                taskManager.modifyTaskBasicInfo(task, type.getTypeSub(), callback);
                break;
            case 1:
                taskManager.modifyTaskStatus(task, callback);
                break;
            case 2:
                taskManager.modifyTaskCharger(task, callback);
                break;
            case 3:
                taskManager.modifyTaskMembers(task, callback);
                break;
            case 4:
                taskManager.updateTaskStatus(task.getTaskId(), task.getFirstId(),
                        task.getStatus(), callback);
                break;
            default:
                if (!isSubThread) {
                    view.checkGestureLock();
                }
                break;
        }
    }

    public DataCallback<Void> createModifyCallback(EditTaskType type, boolean isL2) {
        return new ModifyTaskCallback(this, null, type, isL2);
    }

    @Override
    public void deleteTask() {
        view.logTopActivity();
        taskManager.delTask(task.getTaskId(), task.getFirstId(), new DeleteTaskCallback(this, null));
    }

    @Override
    public void loadTaskDetail(TaskVO task) {
        this.task = task;
        // The header is shown at once from the passed task, before the detail request returns.
        insertHeader(task);
        view.showCommentList(comments);
        taskManager.getTaskDetail(task, new GetTaskDetailCallback(this, null));
    }

    @Override
    public void loadComments(ApiCallback<Void> callback, boolean isReloadAndScrollTop) {
        GetCommentsCallback dataCallback =
                new GetCommentsCallback(this, null, callback, isReloadAndScrollTop);
        // Reads task, so loadTaskDetail must have stored it first.
        taskManager.getComment(task.getTaskId(), task.getFirstId(), callback == null ? 0 : lastCommentId, dataCallback);
    }

    @Override
    public void chooseMembers() {
        // Collects the members, then adds the creator and charger only if contains, which uses
        // equals, does not already find them in the list.
        ArrayList taskUserVOList = new ArrayList();
        if (task.getMembers() != null) {
            for (TaskUserVO taskUserVO : (ArrayList<TaskUserVO>) task.getMembers()) {
                taskUserVOList.add(taskUserVO);
            }
        }
        if (!taskUserVOList.contains(task.getCreator())) {
            taskUserVOList.add(task.getCreator());
        }
        if (!taskUserVOList.contains(task.getCharger())) {
            taskUserVOList.add(task.getCharger());
        }

        // 1003 is the request code given to the member selector.
        TaskNavigator.getInstance().openMemberSelector((Activity) view.getContext(),
                task.getTaskId(), task.getFirstId(), taskUserVOList, 1003);
    }

    @Override
    public void onRefresh() {
        view.refreshMenu();
    }

    @Override
    public void sendPrompt(long taskId, long userId) {
        view.logTopActivity();
        taskManager.sendPrompt(taskId, userId, new SendPromptCallback(this, null));
    }

    /**
     * Drops index 0 before inserting, so repeated calls keep a single header; the list is created
     * on first use.
     */
    void insertHeader(TaskVO task) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (comments.size() > 0) {
            comments.remove(0);
        }
        comments.add(0, new CommentListVo(0, task));
    }

    /**
     * Expects insertHeader to have created comments. With rows [header, c1, c2, footer 3], a page
     * of two with resetLastCursor true and isEnd true gives [header, c1, c2, c3, c4, footer 4].
     * With resetLastCursor false the old comments go first, giving [header, c3, c4, footer 4]. A
     * null list keeps the rows and only rebuilds the footer.
     */
    void appendComments(List<CommentVO> commentList, boolean isEnd, boolean resetLastCursor) {
        if (footerItem != null) {
            comments.remove(footerItem);
        }
        if (commentList != null) {
            if (!resetLastCursor && comments.size() > 1) {
                comments.subList(1, comments.size()).clear();
            }

            for (CommentVO vo : commentList) {
                comments.add(new CommentListVo(1, vo));
            }
        }
        // Only the header is left, so the empty footer is used whatever isEnd says.
        if (comments.size() <= 1) {
            footerItem = new CommentListVo(2);
        } else {
            if (isEnd) {
                footerItem = new CommentListVo(4);
            } else {
                footerItem = new CommentListVo(3);
            }
        }
        comments.add(footerItem);
    }

    @Override
    public TaskVO getTask() {
        return task;
    }

    @Override
    public void openRemind(long taskId, long userId, ApiCallback<Void> callback) {
        taskManager.openRemind(taskId, userId, callback);
    }

    @Override
    public void closeRemind(long taskId, long userId, ApiCallback<Void> callback) {
        taskManager.closeRemind(taskId, userId, callback);
    }

    @Override
    public void deleteComment(long taskId, long userId, long commentId, int position) {
        view.logTopActivity();
        // position is handed to DeleteCommentCallback, which removes that row on success.
        taskManager.deleteComment(taskId, userId, commentId, new DeleteCommentCallback(this, null,
                position));
    }

}
