/*
 * Receives Fresco's load events for one attachment image and hides the fragment's loading view
 * once loading ends. A final image simply removes the spinner, while a failure also shows a toast
 * in the fragment's activity.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

class AttachmentImageListener implements ControllerListener<ImageInfo> {

    final ShowAttachmentImgFragment fragment;

    AttachmentImageListener(ShowAttachmentImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        // The final image is showing, so success needs no step beyond removing the progress
        // indicator.
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        fragment.loadingView.setVisibility(View.GONE);
        // A failed intermediate image is handled the same way as a final failure: spinner hidden
        // and error toast shown.
        ToastUtils.show(fragment.getActivity(), R.string.request_attachment_image_failed);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        fragment.loadingView.setVisibility(View.GONE);
        ToastUtils.show(fragment.getActivity(), R.string.request_attachment_image_failed);
    }

    @Override
    public void onRelease(String id) {

    }
}
