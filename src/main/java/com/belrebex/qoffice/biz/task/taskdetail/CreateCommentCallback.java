/*
 * Handles the result of sending a comment for AttachmentUploadRunnable. Both outcomes first call
 * checkGestureLock on the comment view; success then calls checkGestureOnStop, and failure shows
 * the comment-failed message.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class CreateCommentCallback extends DataCallback<Void> {

    final AttachmentUploadRunnable parent;

    CreateCommentCallback(AttachmentUploadRunnable parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        parent.presenter.view.checkGestureLock();
        parent.presenter.view.checkGestureOnStop();
    }

    @Override
    public void onException(int code, String msg) {
        parent.presenter.view.checkGestureLock();
        parent.presenter.view.showMessage(R.string.comment_add_failed);
    }
}
