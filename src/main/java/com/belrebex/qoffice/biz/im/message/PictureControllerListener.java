/*
 * Logs Fresco load events for chat pictures under the "chat_picture" tag. loadPicture attaches a
 * new instance to each picture request, and each callback writes one log line.
 */
package com.belrebex.qoffice.biz.im.message;

import android.graphics.drawable.Animatable;

import com.dragon.freeza.util.AppLogger;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class PictureControllerListener implements ControllerListener {

    PictureControllerListener(MessageHolder messageHolder) {
        this.messageHolder = messageHolder;
    }

    final MessageHolder messageHolder;

    @Override
    public void onSubmit(String id, Object callerContext) {
        AppLogger.log("chat_picture", "onFinalImageSet");
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The image info is cast to ImageInfo before being passed on for logging.
        logFinalImage(id, (ImageInfo) imageInfo, anim);
    }

    public void logFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
        AppLogger.log("chat_picture", "onFinalImageSet");
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        logIntermediateImage(id, (ImageInfo) imageInfo);
    }

    public void logIntermediateImage(String id, ImageInfo imageInfo) {
        AppLogger.log("chat_picture", "onIntermediateImageSet");
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // The log line includes the throwable's toString, so both the exception class and its
        // message are recorded.
        AppLogger.log("chat_picture", "onFailure---" + throwable.toString());
    }

    @Override
    public void onRelease(String id) {
        // The released request id is logged so it can be matched with the request it belongs to.
        AppLogger.log("chat_picture", "onRelease---" + id);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

        // Failures of intermediate images are logged separately from final failures in onFailure.
        AppLogger.log("chat_picture", "onIntermediateImageFailed---" + throwable.toString());
    }
}
