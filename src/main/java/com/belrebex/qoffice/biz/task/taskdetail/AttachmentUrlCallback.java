package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.AttachmentVO;

import java.util.concurrent.CountDownLatch;

/**
 * Resolves one attachment's original URL. The latch is counted down on both success and failure,
 * so a thread waiting on it is never left blocked.
 */
class AttachmentUrlCallback extends DataCallback<String> {

    final CommentPresenterImpl owner;
    final AttachmentVO attachment;
    final CountDownLatch latch;

    AttachmentUrlCallback(final CommentPresenterImpl fragment, Context context, AttachmentVO attachment, CountDownLatch latch) {
        super(context);
        this.owner = fragment;
        this.attachment = attachment;
        this.latch = latch;
    }

    @Override
    public void onDataSuccess(String url) {
        // The URL is stored and the count raised before the countdown, so a waiter released by
        // the latch sees both.
        attachment.setOriginalUrl(url);
        owner.failedUploads++;
        latch.countDown();
    }

    @Override
    public void onException(int i, String s) {
        // A failure still counts down. Otherwise a waiter would block on this attachment forever.
        latch.countDown();
    }
}
