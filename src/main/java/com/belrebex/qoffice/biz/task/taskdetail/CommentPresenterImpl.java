/*
 * Sends a new task comment after uploading its local attachments. createComment picks the
 * attachments to upload and resets the shared failedUploads counter. It then starts an
 * AttachmentUploadRunnable that waits on a latch sized to that number, and makes one uploadImg
 * call per attachment, each with an AttachmentUrlCallback holding the attachment and the latch.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.text.TextUtils;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.IFileManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CommentPresenterImpl implements CommentContract.CommentPresenter {

    /**
     * Shared with AttachmentUploadRunnable, which compares it with the upload total before sending
     * the comment.
     */
    int failedUploads = 0;

    CommentContract.CommentView view;
    TaskManager taskRepository;
    private IFileManager fileManager;

    public CommentPresenterImpl(CommentContract.CommentView view) {
        this.view = view;
        taskRepository = ServiceManager.getInstance().getTaskRepository();
        fileManager = ServiceManager.getInstance().getFileManager();
    }

    @Override
    public void createComment(CommentVO comment, long taskId) {
        view.logTopActivity();

        final List<AttachmentVO> attachments = new ArrayList<>();
        for (AttachmentVO attach : comment.getFiles()) {
            // Only attachments with source 1 and no original URL are uploaded; any other
            // attachment is left as it is here.
            if (attach.getSource() == 1 &&
                    (TextUtils.isEmpty(attach.getOriginalUrl()))) {
                attachments.add(attach);
            }
        }

        final int totalUploads = attachments.size();
        // Reset on each call so a previous comment's count does not carry over.
        failedUploads = 0;
        final CountDownLatch latch = new CountDownLatch(totalUploads);

        Task.executeNow(new AttachmentUploadRunnable(this, latch, totalUploads, comment, taskId));
        for (AttachmentVO vo : attachments) {
            fileManager.uploadImg(vo.getLocalPath(), new AttachmentUrlCallback(this, null, vo,
                    latch));
        }
    }

    @Override
    public void start() {

    }
}
