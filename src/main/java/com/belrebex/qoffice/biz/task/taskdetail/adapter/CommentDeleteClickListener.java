/*
 * Asks for confirmation before a tapped comment is deleted, after logging an analytics event. It
 * finds the comment at the holder's current position and, when the row has one, shows a confirm
 * dialog. The dialog's confirm action is a CommentDeleteConfirmListener that holds the task and
 * that comment.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class CommentDeleteClickListener implements View.OnClickListener {
    final TaskDetailAdapter.CommentViewHolder commentHolder;

    CommentDeleteClickListener(TaskDetailAdapter.CommentViewHolder commentViewHolder) {
        commentHolder = commentViewHolder;
    }

    @Override
    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(commentHolder.adapter.activity, "task_taskdetail_commentlist_delete_click");
        CommentListVo commentListVo = commentHolder.adapter.commentList.get(commentHolder.getPosition());
        CommentVO commentVO = commentListVo.getCommentVO();
        TaskVO taskVO = commentHolder.adapter.getTaskVO2();
        if (commentVO != null) {
            // The dialog is kept on the adapter, so the adapter holds the most recently opened
            // one, and a later tap replaces that reference.
            commentHolder.adapter.dialog = new ConfirmDialog(view.getContext(), new CommentDeleteConfirmListener(this, taskVO, commentVO));
            commentHolder.adapter.dialog.setTitleText(view.getResources().getString(R.string.delete_comment_title));
            commentHolder.adapter.dialog.show();
        }
    }
}
