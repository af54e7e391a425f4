/*
 * Text watcher that enables the finish button only while the old, new and confirm fields each hold
 * at least eight characters after trimming.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PswTextWatcher implements TextWatcher {

    final SettingPswActivity activity;

    PswTextWatcher(SettingPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are checked again on every edit, whichever one changed. For example,
        // "abc 1234 " trims to 8 characters and passes, while " 1234567" trims to 7 and disables
        // the button.
        if (this.activity.etPsw.getText().toString().trim().length() >= 8
                && this.activity.etConfirm.getText().toString().trim().length() >= 8
                && this.activity.etOldPsw.getText().toString().trim().length() >= 8) {
            this.activity.btnFinish.setEnabled(true);
        } else {
            this.activity.btnFinish.setEnabled(false);
        }
    }
}
