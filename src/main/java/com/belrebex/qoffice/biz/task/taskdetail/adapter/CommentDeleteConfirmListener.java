/*
 * Performs the delete once the user confirms, passing the task id, the task's first id, the
 * comment id and the row position to the adapter's listener.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class CommentDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    final CommentVO comment;
    final CommentDeleteClickListener parentListener;
    final TaskVO task;

    CommentDeleteConfirmListener(CommentDeleteClickListener commentDeleteClickListener, TaskVO taskVO, CommentVO commentVO) {
        parentListener = commentDeleteClickListener;
        task = taskVO;
        comment = commentVO;
    }

    @Override
    public void onConfirm() {
        // The position is read again at confirm time, not when the dialog opened, so the listener
        // gets the row's position as it stands after any list changes.
        parentListener.commentHolder.adapter.listener.deleteComment(task.getTaskId(), task.getFirstId(), comment.getCommentId(), parentListener.commentHolder.getPosition());
    }
}
