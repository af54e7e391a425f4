/*
 * Loads one picture from a list of paths on a worker thread. It writes the result into the shared
 * pictures array at its own index and counts down a shared latch, which
 * NotifyPicturesAfterLatchTask waits on before sending. Each task touches only its own slot, so
 * tasks for different indexes do not overwrite each other.
 */
package com.belrebex.qoffice.biz.im;

import android.text.TextUtils;

import com.dragon.freeza.util.FileUtils;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.util.PictureLoader;

import java.util.concurrent.CountDownLatch;

class LoadPictureTask implements Runnable {
    final ChatDetailActivity activity;
    final String[] paths;
    final int index;
    final PictureVo[] pictures;
    final CountDownLatch latch;

    LoadPictureTask(ChatDetailActivity activity, String[] paths, int index, PictureVo[] pictures, CountDownLatch latch) {
        this.activity = activity;
        this.paths = paths;
        this.index = index;
        this.pictures = pictures;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Stays null for an empty path or a failed load, which leaves the slot empty.
        PictureVo camera = null;
        if (!TextUtils.isEmpty(paths[index])) {
            String mime = FileUtils.getMimeType(paths[index]);
            // The MIME type is compared in lower case, so "IMAGE/GIF" also takes the GIF loader,
            // and GIFs keep their animation.
            if (!TextUtils.isEmpty(mime) && "image/gif".equals(mime.toLowerCase())) {
                camera = PictureLoader.loadGif(activity, paths[index]);
            } else {
                camera = PictureLoader.loadImage(activity, paths[index]);
            }
        }

        // A failed load leaves the slot null, and NotifyPicturesTask skips null slots.
        if (camera != null) {
            pictures[index] = camera;
        }

        // The countdown runs whether or not a picture was loaded, so the waiting task is released
        // once every path has been tried.
        latch.countDown();
    }
}
