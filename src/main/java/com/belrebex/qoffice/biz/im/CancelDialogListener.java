/*
 * Cancelling the confirm dialog calls hideCallButton on the chat activity; nothing else happens on
 * cancel.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class CancelDialogListener implements ConfirmDialog.CancelListener {

    final ChatDetailActivity activity;

    CancelDialogListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.hideCallButton();
    }
}
