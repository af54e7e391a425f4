/*
 * Confirm-dialog listener for the cache screen. Confirming starts clearCacheInBackground on the
 * activity, unlike ClearCacheConfirmListener, which clears messages instead.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ClearCacheSecondConfirmListener implements ConfirmDialog.ConfirmListener {

    final ClearCacheActivity activity;

    ClearCacheSecondConfirmListener(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearCacheInBackground();
    }
}
