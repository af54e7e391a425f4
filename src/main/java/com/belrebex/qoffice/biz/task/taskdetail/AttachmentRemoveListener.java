/*
 * Handles the delete click on one attachment row of the comment screen, keeping the shown rows and
 * the activity's attachments list in step by removing the same item from both.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

import com.belrebex.framework.service.task.model.AttachmentVO;

class AttachmentRemoveListener implements View.OnClickListener {
    final CommentActivity activity;
    final View attachView;
    final AttachmentVO attachment;

    AttachmentRemoveListener(CommentActivity activity, View attachView, AttachmentVO attachment) {
        this.activity = activity;
        this.attachView = attachView;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "task_taskdetail_comment_attachment_delete_click");
        activity.mLlAttachment.removeView(attachView);
        activity.attachments.remove(attachment);
        // The divider is hidden only when the last attachment goes; removing one of several leaves
        // it shown.
        if (activity.attachments.size() == 0) {
            activity.mDividerAttach.setVisibility(View.GONE);
        }
    }
}
