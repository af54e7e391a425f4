/*
 * Handles the item picked in the address dialog and then dismisses holder.dialog. Position 0 opens
 * the mail editor, and every other position copies the address.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.mail.activity.detail.MailWriteActivity;

/**
 * Items of the address dialog: write a mail to it, or copy it.
 */
class MailActionListener implements AdapterView.OnItemClickListener {
    final MessageHolder holder;
    final Activity activity;
    final String address;

    MailActionListener(MessageHolder holder, Activity activity, String address) {
        this.holder = holder;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The same address is passed as both arguments of MailWriteActivity.start.
            MailWriteActivity.start(activity, address, address);
        } else {
            // Any position other than 0 lands here, so an added item would also copy.
            ClipboardHelper.copy(activity, address);
        }
        // Runs after either choice, so the dialog always closes.
        holder.dialog.dismiss();
    }
}
