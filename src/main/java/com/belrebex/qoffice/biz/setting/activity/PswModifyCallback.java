/*
 * Result callback for the password-change request in SettingPswActivity. On failure it lets
 * DataCallback handle the error, then hides the progress dialog. On success it hides the dialog,
 * shows a success toast, stores the new password from etPsw encoded with ByteArrayUtils in the
 * user prefs, and closes the screen.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class PswModifyCallback extends DataCallback {

    final SettingPswActivity activity;

    PswModifyCallback(SettingPswActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onProgress(Object progress, int value) {
    }

    @Override
    public void onException(int code, String message) {
        super.onException(code, message);
        this.activity.hideProgressDialog();
    }

    @Override
    public void onDataSuccess(Object data) {
        handleSuccess((Void) data);
    }

    public void handleSuccess(Void data) {
        this.activity.hideProgressDialog();
        this.activity.showToast(this.activity.getString(R.string.modify_password_success));
        // etPsw is read when the response arrives, so it must still hold the submitted value.
        // finish() comes last so the view is still in place at that point.
        AppPrefs.getUser().put("password", ByteArrayUtils.encode(this.activity.etPsw.getText().toString()));
        this.activity.finish();
    }
}
