/*
 * Takes a Boolean from the preferences layer and shows the activity's hint view only when it is
 * false. A true value leaves the view's visibility untouched, so this class never hides the hint.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;

class AvatarHintCallback extends DataCallback {
   final PersonDetailActivity activity;

   AvatarHintCallback(PersonDetailActivity activity, Context context) {
      super(context);
      this.activity = activity;
   }

   @Override
   public void onDataSuccess(Object object) {
      // The payload must be a non-null Boolean, since showHint unboxes it.
      this.showHint((Boolean)object);
   }

   public void showHint(Boolean data) {
      if(!data.booleanValue()) {
         this.activity.hintView.setVisibility(View.VISIBLE);
      }

   }
}
