/*
 * Blocks a background thread until every PictureEncodeRunnable has counted down the shared latch.
 * It then hands the shared list to the main handler through PictureResultRunnable.
 */
package com.belrebex.qoffice.biz.common;

import com.dragon.freeza.AppContext;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class PictureWaitRunnable implements Runnable {

    final CommonWebviewFragment fragment;
    final CountDownLatch latch;
    final List list;

    PictureWaitRunnable(CommonWebviewFragment fragment, CountDownLatch latch, List list) {
        this.fragment = fragment;
        this.latch = latch;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            latch.await();
            AppContext.getInstance().getMainHandler().post(new PictureResultRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
