/*
 * After a record is sent, opens the chat whose id comes back as the result, passing 2 to
 * ChatDetailActivity.startByCid. Both success and failure close the activity's progress indicator.
 * On failure, DataCallback's default error handling runs first.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

class RecordDetailSendCallback extends DataCallback {

    RecordDetailSendCallback(RecordDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    final RecordDetailActivity activity;

    @Override
    public void onDataSuccess(Object data) {
        shareRecordToChat((String) data);
    }

    @Override
    public void onException(int errCode, String errMsg) {
        super.onException(errCode, errMsg);
        activity.dismissProgress();
    }

    public void shareRecordToChat(String cid) {
        activity.dismissProgress();
        ChatDetailActivity.startByCid(
                activity, cid, 2);
    }

}
