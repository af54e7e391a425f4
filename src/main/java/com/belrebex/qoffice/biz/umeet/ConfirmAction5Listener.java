/*
 * Confirm-dialog listener that moves the group call activity to call stage 5 when the user
 * confirms.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ConfirmAction5Listener implements ConfirmDialog.ConfirmListener {

    ConfirmAction5Listener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onConfirm() {
        activity.changeCallStage(5);
    }
}
