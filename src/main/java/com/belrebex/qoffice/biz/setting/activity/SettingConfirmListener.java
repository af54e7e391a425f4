/*
 * Confirm-dialog listener that passes the confirmation straight to SettingActivity.onConfirmed, so
 * the dialog knows nothing of what is being confirmed.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class SettingConfirmListener implements ConfirmDialog.ConfirmListener {

    final SettingActivity activity;

    SettingConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.onConfirmed();
    }
}
