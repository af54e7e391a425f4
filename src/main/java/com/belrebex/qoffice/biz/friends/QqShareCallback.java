/*
 * Turns QQ share results into toasts on MyCodeActivity: a fixed success string, or the error text
 * passed in.
 */
package com.belrebex.qoffice.biz.friends;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.uban.R;

/**
 * Tells the outcome of sharing the QR code to QQ; a cancelled share says nothing.
 */
class QqShareCallback implements QqShare.ShareListener {
    final MyCodeActivity activity;

    QqShareCallback(MyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        ToastUtils.show(activity, R.string.send_success);
    }

    @Override
    public void onError(String message) {
        // The text from QqShare is shown exactly as it arrives, so its wording reaches the user
        // unchanged.
        ToastUtils.show(activity, message);
    }

    @Override
    public void onCancel() {
    }
}
