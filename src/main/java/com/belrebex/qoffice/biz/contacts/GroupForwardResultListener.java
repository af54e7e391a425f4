/*
 * Answers the two buttons of the share-success dialog raised by GroupForwardDialogListener; both
 * finish MyGroupActivity with RESULT_OK.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.widget.dialog.ShareSuccessDialog;

class GroupForwardResultListener implements ShareSuccessDialog.ShareSuccessListener {
    final GroupForwardDialogListener listener;

    GroupForwardResultListener(GroupForwardDialogListener groupforwarddialoglistener) {
        listener = groupforwarddialoglistener;
    }

    @Override
    public void onStay() {
        // onStay opens MainActivity first, then finishes the activity just as onBack does.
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
