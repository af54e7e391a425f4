/*
 * Reports a sent install-SMS invitation with a success toast; failures go to the base DataCallback
 * handling.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class SmsInviteCallback extends DataCallback<Void> {
    final SmsInviteConfirmCallback parent;

    SmsInviteCallback(SmsInviteConfirmCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        // The toast is skipped if the chat screen is already closing.
        if (!parent.activity.isFinishing()) {
            parent.activity.showToast(parent.activity.getString(R.string.send_sms_success));
        }
    }
}
