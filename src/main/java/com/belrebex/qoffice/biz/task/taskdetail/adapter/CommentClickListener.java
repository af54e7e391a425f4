/*
 * Opens the comment screen for a tapped comment row and logs an analytics event first. The row is
 * looked up at the holder's current adapter position, and rows without a CommentVO do nothing. The
 * user list for the comment screen is the task's members plus its creator and charger, passed
 * along with the task's first id and the comment's author.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.TaskNavigator;

import java.util.ArrayList;

class CommentClickListener implements View.OnClickListener {
    final TaskDetailAdapter.CommentViewHolder commentHolder;

    CommentClickListener(TaskDetailAdapter.CommentViewHolder commentViewHolder) {
        commentHolder = commentViewHolder;
    }

    @Override
    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(commentHolder.adapter.activity, "task_taskdetail_commentlist_comment_click");
        // The position is read when the click happens, so the comment used is whatever the
        // adapter's list holds at that index now.
        CommentListVo commentListVo = commentHolder.adapter.commentList.get(commentHolder.getPosition());
        CommentVO commentVO = commentListVo.getCommentVO();
        if (commentVO != null) {
            TaskVO taskVO = commentHolder.adapter.listener.getTask();
            // A copy, so the task's own member list is left as it is.
            ArrayList<TaskUserVO> users = taskVO.getMembers() == null ? null : new ArrayList<>(taskVO.getMembers());
            if (taskVO.getMembers() == null) {
                users = new ArrayList<>();
            }

            // contains compares with equals, so whether the creator or charger is added a second
            // time depends on TaskUserVO equality.
            if (!users.contains(taskVO.getCreator())) {
                users.add(taskVO.getCreator());
            }

            if (!users.contains(taskVO.getCharger())) {
                users.add(taskVO.getCharger());
            }

            TaskNavigator.getInstance().startComment(commentHolder.adapter.activity, commentVO.getTaskId(), commentHolder.adapter.getTaskVO2().getFirstId(), commentVO.getFromUser(), users, 1003);
        }
    }
}
