/*
 * Handles the reply to a scanned login token. On success it opens QrcodeLoginActivity with the
 * scanned token and the returned confirm token, then finishes the scanner.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class LoginTokenCallback extends DataCallback<String> {
    final QrcodeScanCallback owner;
    final String token;

    LoginTokenCallback(QrcodeScanCallback o, Context ctx, String token){
        super(ctx);
        owner = o;
        this.token = token;
    }

    @Override
    public void onDataSuccess(String serverId) {
        onTokenConfirmed(serverId);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        owner.activity.dismissProgress();
        // Clearing the flag lets scanning start again; if it stayed true, barcodeResult would drop
        // every later code.
        owner.activity.handlingScan = false;
    }

    public void onTokenConfirmed(String confirmToken){
        owner.activity.dismissProgress();
        QrcodeLoginActivity.start(owner.activity,token,confirmToken);
        owner.activity.finish();

    }
}
