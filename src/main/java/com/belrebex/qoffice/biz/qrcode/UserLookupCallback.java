/*
 * Receives the server id for a uid taken from a scanned code. On success it hides progress, opens
 * PersonDetailActivity with that server id, the uid and the scan source, then finishes the
 * scanner. On failure it hides progress and clears handlingScan so that later scans are handled.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

class UserLookupCallback extends DataCallback<String> {
    final QrcodeScanCallback owner;
    final String uid;

    UserLookupCallback(QrcodeScanCallback o, Context ctx, String str){
        super(ctx);
        owner = o;
        uid = str;
    }

    @Override
    public void onDataSuccess(String serverId) {
        onUserFound(serverId);
    }

    public void onUserFound(String serverId){
        owner.activity.dismissProgress();
        PersonDetailActivity.start(owner.activity, serverId,  uid, "", SourceEnum.SOURCE_SCAN);
        owner.activity.finish();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        owner.activity.dismissProgress();
        owner.activity.handlingScan = false;
    }
}
