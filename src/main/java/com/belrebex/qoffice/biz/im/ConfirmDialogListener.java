/*
 * Confirming the dialog calls destroyGroupNow on the chat activity at once; this listener keeps no
 * state of its own.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    final ChatDetailActivity activity;

    ConfirmDialogListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.destroyGroupNow();
    }
}
