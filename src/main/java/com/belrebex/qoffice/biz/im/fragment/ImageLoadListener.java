/*
 * Fresco controller listener for ShowImageFragment. Its only visible effect is hiding the
 * fragment's progress bar once the final image is set. Every other callback is empty, so a failed
 * or released load does not change the bar here.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ImageLoadListener implements ControllerListener {
    final ShowImageFragment fragment;

    ImageLoadListener(ShowImageFragment showImageFragment) {
        fragment = showImageFragment;
    }

    @Override
    public void onSubmit(String s, Object o) {

    }

    @Override
    public void onFinalImageSet(String s, Object o, Animatable animatable) {
        // The pipeline delivers image info as Object, so it is cast to ImageInfo before being
        // passed on.
        hideProgress(s, (ImageInfo) o, animatable);
    }

    @Override
    public void onIntermediateImageSet(String s, Object o) {
        onImageInfoUpdate(s, (ImageInfo) o);
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {
    }

    /**
     * Needs fragment.progressBar to be bound, which onCreateView does before the controller is
     * attached.
     */
    public void hideProgress(String s, ImageInfo imageInfo, Animatable animatable) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
    }

    @Override
    public void onRelease(String s) {
    }

    public void onImageInfoUpdate(String s, ImageInfo imageInfo) {
    }
}
