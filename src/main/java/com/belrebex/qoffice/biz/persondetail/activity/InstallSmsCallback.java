/*
 * Completes the install-invitation SMS request sent by InstallSmsConfirm by showing a send-success
 * toast through the confirming activity. The success payload is cast to Void, so it carries no
 * data.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class InstallSmsCallback extends DataCallback {
   final InstallSmsConfirm confirm;

   InstallSmsCallback(InstallSmsConfirm confirm, Context context) {
      super(context);
      this.confirm = confirm;
   }

   @Override
   public void onDataSuccess(Object object) {
      this.onSmsSent((Void)object);
   }

   public void onSmsSent(Void data) {
      // The toast is skipped while the activity is finishing, so nothing appears over a closing
      // screen.
      if(!this.confirm.activity.isFinishing()) {
         this.confirm.activity.showToast(this.confirm.activity.getString(R.string.send_sms_success));
      }

   }
}
