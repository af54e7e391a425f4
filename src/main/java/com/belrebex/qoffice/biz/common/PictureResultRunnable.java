/*
 * Runs on the main thread after every encoding worker has finished. It serializes the waiter's
 * list to JSON and posts it to AsyncBridgeManager under the "selectPicture" key.
 */
package com.belrebex.qoffice.biz.common;

import com.belrebex.qoffice.biz.common.jsbridge.ActionResult;
import com.belrebex.qoffice.biz.common.jsbridge.AsyncBridgeManager;
import com.belrebex.qoffice.util.CommonUtils;

class PictureResultRunnable implements Runnable {

    final PictureWaitRunnable waiter;

    PictureResultRunnable(PictureWaitRunnable waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        AsyncBridgeManager.getInstance().post("selectPicture", new ActionResult(CommonUtils.toJson2(waiter.list)));
    }
}
