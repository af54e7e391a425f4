/*
 * Records the outcome of one card's upload request by its uuid: success sets upload_succeed and
 * failure sets upload_failed, each passed to updateCardStatus as a string.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;

class UploadStatusCallback extends RequestCallBack<String> {
    final ActUploadList activity;
    final String uuid;

    UploadStatusCallback(ActUploadList activity, Object obj, String uuid) {
        // obj is handed unchanged to the RequestCallBack base constructor.
        super(obj);
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        activity.updateCardStatus(uuid, UploadStatus.upload_succeed.toString());
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.updateCardStatus(uuid, UploadStatus.upload_failed.toString());
    }
}
