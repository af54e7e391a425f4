/*
 * Opens the image viewer when a comment image is tapped. It hands the viewer the list of image
 * attachments and the index of the tapped one, both fixed at construction, so the viewer starts at
 * that image.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import com.belrebex.qoffice.biz.im.ShowImageActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final TaskDetailAdapter.CommentViewHolder commentHolder;
    final int imagePosition;
    final ArrayList imageList;

    ImageClickListener(TaskDetailAdapter.CommentViewHolder commentViewHolder, ArrayList imageAttachments, int position) {
        commentHolder = commentViewHolder;
        imageList = imageAttachments;
        imagePosition = position;
    }

    @Override
    public void onClick(View view) {
        ShowImageActivity.startWithAttachments(commentHolder.adapter.activity, imageList, imagePosition, 1);
    }
}
