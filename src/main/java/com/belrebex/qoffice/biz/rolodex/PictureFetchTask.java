/*
 * Loads the picture at one path and stores it in its slot of a shared array. It then counts down
 * the latch that PictureLoadTask waits on.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.util.PictureLoader;

import java.util.concurrent.CountDownLatch;

class PictureFetchTask implements Runnable {
    final ActCardShow activity;
    final String[] paths;
    final int index;
    final PictureVo[] pictures;
    final CountDownLatch latch;

    PictureFetchTask(ActCardShow activity, String[] paths, int index, PictureVo[] pictures, CountDownLatch latch) {
        this.activity = activity;
        this.paths = paths;
        this.index = index;
        this.pictures = pictures;
        this.latch = latch;
    }

    @Override
    public void run() {
        PictureVo vo = PictureLoader.loadImage(activity, paths[index]);
        // A failed load leaves the slot null, which PictureUploadTask later skips.
        if (null != vo) {
            pictures[index] = vo;
        }
        // Counted down after both outcomes, so the waiting task is released once every slot has
        // been handled.
        latch.countDown();
    }
}
