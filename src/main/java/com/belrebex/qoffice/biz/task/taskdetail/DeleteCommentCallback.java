/*
 * Handles a comment delete for TaskDetailPresenterImpl: success removes the row at the given list
 * position, and failure shows a message.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.uban.R;

class DeleteCommentCallback extends DataCallback<Void> {

    final TaskDetailPresenterImpl presenter;
    final int position;

    DeleteCommentCallback(TaskDetailPresenterImpl presenter, Context context, int position) {
        super(context);
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        presenter.view.removeComment(position);
        presenter.view.checkGestureLock();
    }

    @Override
    public void onException(int code, String msg) {
        presenter.view.checkGestureLock();
        // Code 482 shows the no-comment message and resets the paging cursor. It cuts the list
        // down to its header at index 0, shows that, and reloads comments with a null callback, so
        // loadComments asks for cursor 0.
        if (code == 482) {
            presenter.view.showMessage(R.string.delete_no_comment);
            presenter.lastCommentId = 0l;
            if (presenter.comments.size() > 1) {
                presenter.comments.subList(1, presenter.comments.size()).clear();
                presenter.view.showCommentList(presenter.comments);
            }
            presenter.loadComments((ApiCallback) null, false);
        } else {
            presenter.view.showMessage(R.string.delete_comment_failed);
        }
    }
}
