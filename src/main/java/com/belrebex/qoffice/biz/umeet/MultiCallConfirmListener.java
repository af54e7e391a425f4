/*
 * When the user confirms a FirstInDialog, opens a web view page at AppConfig.talkFaqUrl titled
 * with the multi_call string. The activity supplies the title text, and the separate Context
 * launches the page.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.widget.dialog.FirstInDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

class MultiCallConfirmListener implements FirstInDialog.ConfirmListener {
    final GroupPhoneRecordsActivity activity;
    final Context context;

    MultiCallConfirmListener(GroupPhoneRecordsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        CommonWebViewActivity.openWithTitle(this.context, AppConfig.talkFaqUrl,
                this.activity.getString(R.string.multi_call));
    }
}
