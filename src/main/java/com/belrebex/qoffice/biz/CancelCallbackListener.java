/*
 * Cancel listener set by BaseActivity.setCancelCallback. On cancel it dismisses the activity's
 * current progress dialog, then calls the caller's CancelCallback.
 */
package com.belrebex.qoffice.biz;

import android.content.DialogInterface;

class CancelCallbackListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;
    final BaseActivity.CancelCallback cancelCallback;

    CancelCallbackListener(BaseActivity activity, BaseActivity.CancelCallback callback) {
        this.activity = activity;
        this.cancelCallback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reads the activity's field rather than the dialog argument.
        activity.progressDialog.dismiss();
        cancelCallback.onCancelled();
    }
}
