/*
 * Holds the latch that an upload's caller waits on.
 */
package com.belrebex.mail.manager;

import java.util.concurrent.CountDownLatch;

/**
 * Uploads to Qiniu cloud storage wait on an UploadState until QiniuUploadHandler hears the result.
 */
class QiniuUploader {

    static class UploadState {
        /**
         * The count is one, so a single countDown releases the waiter.
         */
        final CountDownLatch latch = new CountDownLatch(1);
    }
}
