/*
 * Click listener that closes the group call activity's action dialog, whatever view was clicked.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    DismissDialogClickListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onClick(View v) {
        activity.actionDialog.dismiss();
    }
}
