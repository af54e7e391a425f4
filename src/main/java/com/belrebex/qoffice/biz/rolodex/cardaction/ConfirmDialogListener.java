/*
 * Places the call when the user confirms the dialog, using the owner's activity and the stored
 * "dialog"-prefixed tag, from which substring(7) strips the prefix and one separator.
 */
package com.belrebex.qoffice.biz.rolodex.cardaction;

import android.content.Context;

import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ConfirmListener {
    final CardActionClickListener owner;
    final String tag;

    ConfirmDialogListener(CardActionClickListener owner, String s) {
        this.owner = owner;
        tag = s;
    }

    @Override
    public void onConfirm() {
        PersonDetailCallHelper.call((Context) owner.activity, "", tag.substring(7));
    }
}
