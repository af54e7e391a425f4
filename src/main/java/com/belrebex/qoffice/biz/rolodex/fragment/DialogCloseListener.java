/*
 * Closes the given card dialog when the user confirms or cancels; the delete callback takes no
 * action, so that tap leaves the dialog open.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import com.belrebex.qoffice.biz.rolodex.widget.CardDialog;

class DialogCloseListener implements CardDialog.CardDialogListener {

    final CardDialog dialog;
    final RolodexInfoFragment owner;
    DialogCloseListener(RolodexInfoFragment owner, CardDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onDelete() {

    }
}
