/*
 * Default cancel listener for BaseActivity's progress dialog. It dismisses the dialog but leaves
 * the field set, so the next show reuses the dialog.
 */
package com.belrebex.qoffice.biz;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    DismissOnCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.progressDialog.dismiss();
    }
}
