/*
 * Confirm-dialog listener that sends an install invitation by SMS to a given phone number, on
 * behalf of the current chat user.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class SmsInviteConfirmCallback implements ConfirmDialog.ConfirmListener {

    final ChatDetailActivity activity;
    final String phone;

    SmsInviteConfirmCallback(ChatDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        // The active dialog is hidden before the request, so it does not wait on the network.
        activity.activeDialog.hide();
        // The chat user's orgId and mobile number go with the target phone; SmsInviteCallback
        // shows the result.
        ServiceManager.getInstance().getContactManager().sendInstallSms(activity.chatUser.orgId, phone, activity.chatUser.mobile, new SmsInviteCallback(this, activity));
    }
}
