/*
 * Acts on the item picked in the phone number dialog and then dismisses holder.dialog. Positions
 * are counted against holder.phoneNumbers, so the dialog must list its items in that order. With
 * two prefixes, 0 calls the number, 1 and 2 call a prefix plus the number, 3 copies it and 4 or
 * higher adds a contact.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;

/**
 * Items of the number dialog: call, then one call per IP prefix (holder.phoneNumbers), then copy
 * and add to the phone's contacts.
 */
class CallActionListener implements AdapterView.OnItemClickListener {
    final MessageHolder holder;
    final Activity activity;
    final String number;

    CallActionListener(MessageHolder holder, Activity activity, String number) {
        this.holder = holder;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read on every click, so the mapping follows the prefix list as it stands when the item
        // is tapped.
        int prefixes = holder.phoneNumbers.size();
        if (position == 0) {
            ClipboardHelper.callPhone(activity, number);
        } else if (position <= prefixes) {
            // Position 1 picks the first prefix, hence the minus one; the prefix goes directly in
            // front of the number with nothing between.
            ClipboardHelper.callPhone(activity, holder.phoneNumbers.get(position - 1) + number);
        } else if (position == prefixes + 1) {
            ClipboardHelper.copy(activity, number);
        } else {
            holder.addContact(activity, number);
        }
        // Runs after every branch, so each choice closes the dialog.
        holder.dialog.dismiss();
    }
}
