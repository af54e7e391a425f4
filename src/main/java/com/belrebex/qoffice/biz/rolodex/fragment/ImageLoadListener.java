package com.belrebex.qoffice.biz.rolodex.fragment;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;

/**
 * Tracks the avatar image load and keeps owner.imageShown and the visibility of the switch icon
 * in step with it.
 */
class ImageLoadListener extends BaseControllerListener {
    final RolodexInfoFragment owner;

    ImageLoadListener(RolodexInfoFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        onImageSet(id, (ImageInfo) imageInfo, anim);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        onIntermediateSet(id, (ImageInfo) imageInfo);
    }

    /**
     * Called when final image is set.
     *
     * @param id an identifier of the image set
     * @param imageInfo information about final image
     * @param animatable animatable associated with image
     */
    public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // A null ImageInfo means no image was set. The frame is hidden but keeps its layout space,
        // since it is INVISIBLE rather than GONE.
        if (imageInfo == null) {
            owner.imageShown = false;
            owner.changeIcon.setVisibility(View.INVISIBLE);
            return;
        }
        owner.imageShown = true;
        owner.changeIcon.setVisibility(View.VISIBLE);

        // Uses an empty path when no card detail has been loaded yet.
        String url = owner.cardInfo == null ? "" : owner.cardInfo.getHeadImagePath();
        RolodexHelper.showImage(url, owner.avatarView);
        owner.avatarView.setVisibility(View.INVISIBLE);
    }

    /**
     * Callback for intermediate images.
     *
     * @param id an identifier of the image set
     * @param imageInfo information about current intermediate image
     */
    public void onIntermediateSet(String id, @Nullable ImageInfo imageInfo) {

    }

    /**
     * Called when an error occurs during fetch or decode operations.
     *
     * @param id an identifier of the image set
     * @param throwable a Throwable object
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        // Only resets the flag. The frame's visibility is left as it was.
        owner.imageShown = false;
    }
}
