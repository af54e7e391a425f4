/*
 * Receives the outcome of a device-token upload and, only when the code is 0, saves the uploaded
 * registration ID in global preferences under xiao_mi_push_regid.
 */
package com.belrebex.qoffice.push;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.push.UploadDevTokenCallback;

class RegIdSaveCallback extends UploadDevTokenCallback {
    final MiMessageReceiver receiver;
    final String regId;

    RegIdSaveCallback(MiMessageReceiver receiver, String regId) {
        this.receiver = receiver;
        this.regId = regId;
    }

    @Override
    protected void onUploadDevTokenResult(int code) {
        if(code == 0) {
            AppPrefs.getGlobal().putString("xiao_mi_push_regid", this.regId);
        }

    }
}
