/*
 * When the exit dialog is confirmed, finishes SelectPersonActivity; it sets no result itself.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * Confirms leaving the picker with people picked; they are dropped.
 */
class ConfirmExitListener implements ConfirmDialog.ConfirmListener {
    final SelectPersonActivity activity;

    ConfirmExitListener(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
