/*
 * Opens a task comment's file attachment when it is tapped. It builds a disk message from the
 * attachment's name and size, adds the file id and user id parsed out of the attachment's original
 * URL, and passes that message to the shared disk-file opener. The opener is called with the
 * context of the view given at construction.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import com.belrebex.framework.prefs.CloudFileUrlUtil;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.service.task.model.CloudFile;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.im.DiskVo;
import com.belrebex.qoffice.util.CommonUtils;

class AttachmentClickListener implements View.OnClickListener {
    final TaskDetailAdapter.CommentViewHolder commentHolder;
    final AttachmentVO attachment;
    final View view;

    AttachmentClickListener(TaskDetailAdapter.CommentViewHolder commentViewHolder, AttachmentVO attachmentVO, View parentView) {
        commentHolder = commentViewHolder;
        attachment = attachmentVO;
        view = parentView;
    }

    @Override
    public void onClick(View clickedView) {
        DiskMessageVo diskMessageVo = new DiskMessageVo();
        diskMessageVo.setContent(attachment.getName());
        // The attachment does not carry the file id and user id itself, so they are taken from its
        // original URL after it is parsed into a CloudFile.
        CloudFile cloudFile = CloudFileUrlUtil.parse(attachment.getOriginalUrl(), CloudFile.class);
        DiskVo diskVo = new DiskVo();
        diskVo.setFileId(cloudFile.getFid());
        diskVo.setUserId(cloudFile.getUid());
        diskVo.setFileSize(attachment.getFileSize());
        diskMessageVo.disk = diskVo;
        CommonUtils.openDiskFile(view.getContext(), diskMessageVo);
    }
}
