/*
 * Shows a success toast once an SMS send request completes, reaching the activity through the
 * parent confirm object.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class SendSmsCallback extends DataCallback<Void> {
    final InstallSmsConfirm parent;

    SendSmsCallback(InstallSmsConfirm parent, Context ctx) {
        super(ctx);
        this.parent = parent;
    }

    @Override
    public void onDataSuccess(Void result) {
        // Once the activity is finishing, no toast is shown.
        if (!parent.activity.isFinishing()) {
            parent.activity.showToast(parent.activity
                    .getString(R.string.send_sms_success));
        }
    }
}
