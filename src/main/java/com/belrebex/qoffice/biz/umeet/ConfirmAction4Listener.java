/*
 * Confirm-dialog listener that moves the group call activity to call stage 4 when the user
 * confirms.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ConfirmAction4Listener implements ConfirmDialog.ConfirmListener {

    ConfirmAction4Listener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;


    @Override
    public void onConfirm() {
        activity.changeCallStage(4);
    }
}
