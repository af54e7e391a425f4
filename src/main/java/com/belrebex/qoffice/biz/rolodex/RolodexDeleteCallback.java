/*
 * Delete reply handler for the main rolodex list. On success it shows a toast, removes the
 * captured RolodexInfo from the local database and redraws through refreshView; on failure it only
 * shows a toast.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class RolodexDeleteCallback extends DataCallback {
    final RolodexMainActivity activity;
    final RolodexInfo info;

    RolodexDeleteCallback(RolodexMainActivity activity, Context context, RolodexInfo info) {
        super(context);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onDataSuccess(Object data) {
        String cardId = (String) data;
        onDeleteSuccess(cardId);
    }

    public void onDeleteSuccess(String cardId) {
        ToastUtils.show(activity, activity.getString(R.string.delete_success));
        // The local delete runs only after the server confirms, so a failed request leaves the
        // record listed.
        activity.dbRolodexManager.delete(info);
        activity.refreshView();
    }

    @Override
    public void onException(int code, String msg) {
        ToastUtils.show(activity, activity.getString(R.string.delete_failure));
    }
}
