/*
 * Handles the server reply to deleting a card from the edit screen. On success it removes the
 * local record, sets result 200, posts refresh event 1 and closes the activity; on failure it only
 * shows a toast.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.uban.R;

class CardEditDeleteCallback extends DataCallback {
    final ActCardEditActivity activity;
    final RolodexInfo info;

    CardEditDeleteCallback(ActCardEditActivity activity, Context context, RolodexInfo info) {
        super(context);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onDataSuccess(Object data) {
        String cardId = (String) data;
        // onDeleteSuccess deletes by the RolodexInfo captured at construction, not by the returned
        // id.
        onDeleteSuccess(cardId);
    }

    public void onDeleteSuccess(String cardId) {
        ToastUtils.show(activity, activity.getString(R.string.delete_success));
        // The local record is removed only after the server confirms, so a failed request leaves
        // it in place.
        activity.dbRolodexManager.delete(info);

        Intent intent = new Intent();
        activity.setResult(200, intent);
        RolodexHelper.postRefreshEvent(1);

        activity.finish();
    }

    @Override
    public void onException(int code, String msg) {
        ToastUtils.show(activity, activity.getString(R.string.delete_failure));
    }
}
