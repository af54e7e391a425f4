package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.model.CommentResultVO;
import com.belrebex.framework.service.task.model.TaskVO;

/**
 * Appends the loaded comments to the detail list and refreshes its footer card.
 **/
class GetCommentsCallback extends DataCallback<CommentResultVO> {

    final TaskDetailPresenterImpl presenter;
    final ApiCallback callback;
    final boolean refreshing;

    GetCommentsCallback(TaskDetailPresenterImpl presenter, Context context,
            ApiCallback callback, boolean refreshing) {
        super(context);
        this.presenter = presenter;
        this.callback = callback;
        this.refreshing = refreshing;
    }

    @Override
    public void onDataSuccess(CommentResultVO commentResult) {
        // A null result counts as a final page with nothing new. The footer is recomputed and the
        // cursor stays the same.
        if (commentResult == null) {
            presenter.appendComments(null, true, true);
        } else {
            // The cursor is stored before merging, so the next load more continues after this
            // page.
            presenter.lastCommentId = commentResult.getLastCommentId();
            presenter.appendComments(commentResult.getCommentVOs(), commentResult.isEnd(),
                    commentResult.isAppend());
        }

        // The caller is notified before the list is redrawn.
        if (callback != null) {
            callback.onDataReceived(null);
        }

        // This runs only when row 1 is a comment, so at least one comment exists. With only a
        // footer the header keeps its collapse state.
        if (presenter.comments != null && presenter.comments.size() > 1 &&
                presenter.comments.get(1).getType() == 1) {

            // The header card's collapse state follows the reload flag.
            TaskVO taskVO = presenter.comments.get(0).getTaskVO();
            if (taskVO != null) {
                if (refreshing) {
                    taskVO.setCollapse(true);
                } else {
                    taskVO.setCollapse(false);
                }
            }
        }

        presenter.view.showCommentList(presenter.comments);
    }

}
