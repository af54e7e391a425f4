/*
 * Confirms a name edit by reading the edit field and removing spaces. It then either shows an
 * empty-name toast or sends the name to the login manager with an update callback.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.text.TextUtils;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class ModifyNameConfirm extends EditNameListener {

    ModifyNameConfirm(PersonDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onConfirm() {
        // replaceAll removes every space, not only those at the ends, so "Li  Ming" becomes
        // "LiMing" and an all-space entry ends up empty.
        final String name = activity.nameEdit.getText().toString().trim().replaceAll(
                " ", "");

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, R.string.name_not_null);
        } else {
            ServiceManager.getInstance().getLoginManager().modifyName(name,
                    new InfoUpdateCallback(this, activity, name));
        }
    }
}
