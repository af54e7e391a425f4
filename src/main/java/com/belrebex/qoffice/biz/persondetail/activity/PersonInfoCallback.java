/*
 * Finishes a nickname save. On success it hides the progress dialog and passes the original value
 * and the returned string to modifyNickName; on failure it hides the dialog after the base class's
 * error handling, so the dialog is dismissed on both paths.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class PersonInfoCallback extends DataCallback {
   /**
    * Value captured when the request was made, given to modifyNickName as its first argument.
    */
   final String originalValue;
   final PersonDetailActivity activity;

   PersonInfoCallback(PersonDetailActivity activity, Context context, String originalValue) {
      super(context);
      this.activity = activity;
      this.originalValue = originalValue;
   }

   @Override
   public void onDataSuccess(Object object) {
      // The payload is cast to String, so any other type throws ClassCastException.
      this.onNameSaved((String)object);
   }

   public void onNameSaved(String data) {
      this.activity.hideProgressDialog();
      this.activity.modifyNickName(this.originalValue, data);
   }

   @Override
   public void onException(int errorCode, String errorMessage) {
      super.onException(errorCode, errorMessage);
      this.activity.hideProgressDialog();
   }
}
