/*
 * Forwards clicks on SelectReceiverActivity's select-all checkbox to onCheckAllChanged, which
 * reads the box's toggled state.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;

class SelectReceiverCheckListener implements android.view.View.OnClickListener {
    final SelectReceiverActivity activity;

    SelectReceiverCheckListener(SelectReceiverActivity selectreceiveractivity) {
        activity = selectreceiveractivity;
    }

    @Override
    public void onClick(View view) {
        activity.onCheckAllChanged();
    }
}
