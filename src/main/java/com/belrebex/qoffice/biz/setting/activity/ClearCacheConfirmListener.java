/*
 * Confirm-dialog listener that, once the dialog is confirmed, asks ClearCacheActivity to clear all
 * messages. It holds no state beyond the activity reference.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ClearCacheConfirmListener implements ConfirmDialog.ConfirmListener {

    final ClearCacheActivity activity;

    ClearCacheConfirmListener(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearAllMessage();
    }
}
