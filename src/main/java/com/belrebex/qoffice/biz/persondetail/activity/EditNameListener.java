/*
 * Abstract base for the rename dialog's confirm action that only stores the PersonDetailActivity,
 * leaving the ConfirmListener callback itself to subclasses.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * Confirm action of the rename dialog; InfoUpdateCallback reaches the screen through it.
 */
abstract class EditNameListener implements ConfirmDialog.ConfirmListener {
    final PersonDetailActivity activity;

    EditNameListener(PersonDetailActivity activity) {
        this.activity = activity;
    }
}
