/*
 * Confirm handler for the install-invitation dialog. It hides the activity's smsDialog, then asks
 * the contact manager to send the stored message to the activity's uid and mobile, and
 * InstallSmsCallback toasts on success.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class InstallSmsConfirm implements ConfirmDialog.ConfirmListener {
   final PersonDetailActivity activity;
   final String message;

   InstallSmsConfirm(PersonDetailActivity activity, String msg) {
      this.activity = activity;
      this.message = msg;
   }

   @Override
   public void onConfirm() {
      // smsDialog must already exist on the activity when confirm is pressed.
      this.activity.smsDialog.hide();
      ServiceManager.getInstance().getContactManager().sendInstallSms(Long.valueOf(this.activity.uid), this.message, this.activity.mobile, new InstallSmsCallback(this, this.activity));
   }
}
