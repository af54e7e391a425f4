/*
 * Finishes the activity that hosts ShowAttachmentImgFragment whenever the view this listener is
 * set on is tapped.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

/**
 * A tap on the attachment image, or on the space around it, closes the image viewer.
 */
class AttachmentImageClickListener implements View.OnClickListener {

    final ShowAttachmentImgFragment fragment;

    AttachmentImageClickListener(ShowAttachmentImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, so a late tap does nothing
        // instead of throwing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
