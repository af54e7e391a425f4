/*
 * Delete reply handler for the card show screen. On success it removes the shown card from the
 * local database through dbManager; the failure handler shows nothing.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class CardShowDeleteCallback extends DataCallback {
    final ActCardShow activity;

    CardShowDeleteCallback(ActCardShow activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Object data) {
        String cardId = (String) data;
        onDeleteSuccess(cardId);
    }

    public void onDeleteSuccess(String cardId) {
        activity.dbManager.delete(activity.cardInfo);
    }

    @Override
    public void onException(int code, String msg) {
    }
}
