/*
 * Opens the mail help page in a web view, titled with the chat_mail string, when the user confirms
 * the dialog this listener is attached to.
 */
package com.belrebex.qoffice.biz.main;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.widget.dialog.FirstInDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

class ChatMailConfirmListener implements FirstInDialog.ConfirmListener {

    final MainActivity activity;

    ChatMailConfirmListener(MainActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void onConfirm() {
        // The owning activity supplies both the context and the string resource.
        CommonWebViewActivity.openWithTitle(activity.context, AppConfig.umailFaqUrl, activity.getString(R.string.chat_mail));
    }
}
