/*
 * Confirm-dialog listener that finishes ActCreateNewVote directly, without setting a result here.
 */
package com.belrebex.qoffice.biz.vote;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * Confirming leaves the unfinished vote.
 */
class LeaveConfirmListener implements ConfirmDialog.ConfirmListener {

    final ActCreateNewVote activity;

    LeaveConfirmListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
