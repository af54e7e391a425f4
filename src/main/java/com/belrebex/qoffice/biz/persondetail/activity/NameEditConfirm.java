/*
 * Checks the name typed in the activity's nameEdit field and, if anything is left after cleaning,
 * submits it through the login manager's modifyName with an InfoUpdateCallback.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class NameEditConfirm extends EditNameListener {

   NameEditConfirm(PersonDetailActivity activity) {
      super(activity);
   }

   @Override
   public void onConfirm() {
      Editable text = this.activity.nameEdit.getText();
      // trim drops outer whitespace, and replaceAll removes every ASCII space, so " Li Lei "
      // becomes "LiLei"; inner tabs stay.
      String newName = text.toString().trim().replaceAll(" ", "");
      // A name that ends up empty only shows a toast, and no request is sent.
      if(TextUtils.isEmpty(newName)) {
         ToastUtils.show(this.activity, R.string.name_not_null);
      } else {
         ServiceManager.getInstance().getLoginManager().modifyName(newName, new InfoUpdateCallback(this, this.activity, newName));
      }
   }
}
