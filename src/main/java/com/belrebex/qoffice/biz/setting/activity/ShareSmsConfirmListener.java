/*
 * Handles the confirm of ShareActivity's SMS dialog. The typed number is trimmed and, if anything
 * is left, passed to sendSms. An empty or blank field sends nothing and shows no message.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ShareSmsConfirmListener implements ConfirmDialog.ConfirmListener {

    final ShareActivity activity;
    final EditText phoneEdit;

    ShareSmsConfirmListener(ShareActivity activity, EditText phoneEdit) {
        this.activity = activity;
        this.phoneEdit = phoneEdit;
    }

    @Override
    public void onConfirm() {
        String phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            activity.sendSms(phone);
        }
    }
}
