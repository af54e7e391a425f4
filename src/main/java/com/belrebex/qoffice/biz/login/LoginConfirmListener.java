/*
 * Handles confirmation of a dialog on the login screen by logging an analytics event, then opening
 * the no-permission screen with the phone number currently typed.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

class LoginConfirmListener implements ConfirmDialog.ConfirmListener {
    final LoginActivity activity;

    LoginConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MobclickAgent.onEvent(activity, "email_bindingpage_applybutton_click");
        LoginnopremissonActivity.start(activity, activity.phoneEdit.getText().toString());
    }
}
