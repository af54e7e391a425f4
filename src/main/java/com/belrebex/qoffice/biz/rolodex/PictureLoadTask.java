/*
 * Blocks on the shared latch until every PictureFetchTask has counted down. It then posts
 * PictureUploadTask to the application handler, which processes the filled array.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.vo.im.PictureVo;

import java.util.concurrent.CountDownLatch;

class PictureLoadTask implements Runnable {
    final ActCardShow activity;
    final CountDownLatch latch;
    final PictureVo[] pictures;
    final String[] paths;

    PictureLoadTask(ActCardShow activity, CountDownLatch latch, PictureVo[] pictures, String[] paths) {
        this.activity = activity;
        this.latch = latch;
        this.pictures = pictures;
        this.paths = paths;
    }

    @Override
    public void run() {
        try {
            latch.await();
            AppContext.getInstance().getHandler().post(new PictureUploadTask(PictureLoadTask.this));
        } catch (InterruptedException e) {
            activity.dismissProgress();
            e.printStackTrace();
        }
    }
}
