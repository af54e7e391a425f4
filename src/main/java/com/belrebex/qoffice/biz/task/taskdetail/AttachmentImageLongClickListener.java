/*
 * Long-press handler for attachment images; returning false leaves the event unconsumed, so the
 * view's other long-click handling still runs.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

class AttachmentImageLongClickListener implements View.OnLongClickListener {

    final ShowAttachmentImgFragment fragment;

    AttachmentImageLongClickListener(ShowAttachmentImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
