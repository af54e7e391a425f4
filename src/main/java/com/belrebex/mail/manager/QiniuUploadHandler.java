/*
 * Completion handler for a Qiniu upload. It logs the key, the response info and the JSON body. It
 * then counts down the latch in the shared UploadState, so a thread waiting on it resumes after
 * both successful and failed uploads.
 */
package com.belrebex.mail.manager;

import com.dragon.freeza.util.AppLogger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 七牛上传结果处理
 */
class QiniuUploadHandler implements UpCompletionHandler {

    final QiniuUploader.UploadState uploadResult;

    QiniuUploadHandler(QiniuUploader.UploadState uploadResult) {
        this.uploadResult = uploadResult;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        AppLogger.debug("test", "qiniu",  key + ",\r\n " + info + ",\r\n " + response);
        if (info.isOK()) {
        }
        uploadResult.latch.countDown();

    }
}
