/*
 * Waits on a shared latch until every LoadPictureTask has finished, then posts a
 * NotifyPicturesTask to the app handler to send the loaded pictures. It must run on a thread that
 * may block, because await holds the thread until the count reaches zero.
 */
package com.belrebex.qoffice.biz.im;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.vo.im.PictureVo;

import java.util.concurrent.CountDownLatch;

class NotifyPicturesAfterLatchTask implements Runnable {

    final ChatDetailActivity activity;
    final CountDownLatch latch;
    final PictureVo[] pictures;

    NotifyPicturesAfterLatchTask(ChatDetailActivity activity, CountDownLatch latch, PictureVo[] pictures) {
        this.activity = activity;
        this.latch = latch;
        this.pictures = pictures;
    }

    @Override
    public void run() {
        try {
            // Blocks until every picture task has counted down, so the pictures array is complete
            // before anything is sent.
            latch.await();
            AppContext.getInstance().getHandler().post(new NotifyPicturesTask(this));
        } catch (InterruptedException e) {
            // If the wait is interrupted, nothing is posted and no picture is sent.
            e.printStackTrace();
        }
    }
}
