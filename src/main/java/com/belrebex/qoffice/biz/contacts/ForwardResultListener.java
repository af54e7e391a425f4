/*
 * Answers the two buttons of the share-success dialog raised by ForwardDialogListener; both finish
 * SelectPersonActivity with RESULT_OK.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.widget.dialog.ShareSuccessDialog;

class ForwardResultListener implements ShareSuccessDialog.ShareSuccessListener {
    final ForwardDialogListener listener;

    ForwardResultListener(ForwardDialogListener forwarddialoglistener) {
        listener = forwarddialoglistener;
    }

    @Override
    public void onStay() {
        // onStay opens MainActivity first, then finishes the picker exactly as onBack does.
        MainActivity.start(listener.activity);
        listener.activity.setResult(-1);
        listener.activity.finish();
    }

    @Override
    public void onBack() {
        listener.activity.setResult(-1);
        listener.activity.finish();
    }
}
