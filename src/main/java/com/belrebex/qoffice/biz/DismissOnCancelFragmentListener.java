/*
 * Dismisses a fragment's progress dialog when the user cancels it.
 */
package com.belrebex.qoffice.biz;

import android.content.DialogInterface;

/**
 * BaseFragment's counterpart of DismissOnCancelListener: a cancel dismisses the dialog and leaves
 * progressDialog set, so a later show reuses it.
 */
class DismissOnCancelFragmentListener implements DialogInterface.OnCancelListener {
    final BaseFragment fragment;

    DismissOnCancelFragmentListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reads progressDialog when the cancel arrives, so the field must still be set then;
        // dismiss hides the dialog without clearing the field.
        fragment.progressDialog.dismiss();
    }
}
