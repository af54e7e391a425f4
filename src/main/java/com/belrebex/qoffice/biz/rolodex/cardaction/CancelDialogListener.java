/*
 * Dismisses the confirmation dialog held by the owning click listener when the user cancels, and
 * does nothing if that listener has no dialog yet.
 */
package com.belrebex.qoffice.biz.rolodex.cardaction;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class CancelDialogListener implements ConfirmDialog.CancelListener {
    final CardActionClickListener owner;

    CancelDialogListener(CardActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
