/*
 * Waits for the attachment uploads of one new comment to end, then either shows an attachment
 * failure or sends the comment. CommentPresenterImpl.createComment starts it before any upload
 * begins, and it blocks on a latch whose count equals the number of uploads.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.uban.R;

import java.util.concurrent.CountDownLatch;

class AttachmentUploadRunnable implements Runnable {

    final CommentPresenterImpl presenter;
    final CountDownLatch latch;
    final int totalUploads;
    final CommentVO comment;
    final long taskId;

    AttachmentUploadRunnable(CommentPresenterImpl presenter, CountDownLatch latch, int
            totalUploads, CommentVO comment, long taskId) {
        this.presenter = presenter;
        this.latch = latch;
        this.totalUploads = totalUploads;
        this.comment = comment;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        try {
            latch.await();
            // The comment is created only when the presenter's failedUploads, reset to 0 in
            // createComment, equals totalUploads. With no uploads the latch starts at 0, await
            // returns at once, 0 equals 0 and the comment is sent straight away.
            if (presenter.failedUploads != totalUploads) {
                presenter.view.checkGestureLock();
                presenter.view.showMessage(R.string.comment_attachment_add_failed_);
            } else {
                presenter.taskRepository.createComment(comment, taskId, new CreateCommentCallback
                        (this, null));
            }
        } catch (InterruptedException ex) {
            // On interruption neither the message nor the comment request is issued.
            ex.printStackTrace();
        }
    }
}
