/*
 * Receives the result of the mail login started by attemptLogin. On success it hands over to
 * bindAccountToOrgs, whose own callback moves on to the next page. On failure it hides the
 * progress, shows the error and, for code -1000, opens account settings.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class LoginCallback extends DataCallback {
    final LoginForMailActivity owner;

    LoginCallback(LoginForMailActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onDataSuccess(Object value) {
        onLoginSucceeded((Void) value);
    }

    public void onLoginSucceeded(Void value) {
        owner.bindAccountToOrgs();
        owner.dismissProgress();
    }

    @Override
    public void onException(int errorCode, String message) {
        owner.dismissProgress();
        // 登陆失败弹出提示
        owner.showLoginError(errorCode);
        // 错误码为 -1000 时，带上已输入的帐号信息打开帐号设置
        if (errorCode == -1000) {
            AccountSetting.start(owner, null, owner.usernameEt.getText().toString(),
                    owner.passwordEt.getText().toString(), owner.getSelectedOrgIds());
        }
    }

}
