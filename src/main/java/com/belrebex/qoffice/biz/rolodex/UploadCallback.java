/*
 * Completion callback for one card upload request. On success or failure it writes the matching
 * UploadStatus name for the stored uuid through the activity held by the listener that started the
 * request.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;

class UploadCallback extends RequestCallBack<String> {

    final UploadOptionClickListener listener;
    final String uuid;

    UploadCallback(UploadOptionClickListener listener, Object target, String uuid) {
        // The target is handed unchanged to the xUtils RequestCallBack superclass;
        // UploadOptionClickListener passes the activity here.
        super(target);
        this.listener = listener;
        this.uuid = uuid;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        listener.activity.updateCardStatus(uuid, UploadStatus.upload_succeed.toString());
    }

    @Override
    public void onFailure(HttpException e, String s) {
        listener.activity.updateCardStatus(uuid, UploadStatus.upload_failed.toString());
    }
}
