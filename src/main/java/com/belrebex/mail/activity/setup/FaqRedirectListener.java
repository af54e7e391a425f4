/*
 * Confirm action of the login error dialog. It opens the help page that showLoginError stored in
 * the activity's faqUrl, then dismisses that dialog.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

//点击"确定"后，跳转到帮助页
class FaqRedirectListener implements ConfirmDialog.ConfirmListener {
    final LoginForMailActivity owner;

    FaqRedirectListener(LoginForMailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        CommonWebViewActivity.openDirect(this.owner, owner.faqUrl);
        owner.errorDialog.dismiss();
    }

}
