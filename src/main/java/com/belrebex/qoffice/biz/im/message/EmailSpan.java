/*
 * Link span for an e-mail address in chat text; a tap hands the address and activity to the
 * holder's showMailDialog.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.view.View;

/**
 * An e-mail address in a chat text; a tap offers to write to it or copy it.
 */
class EmailSpan extends MessageHolder.LinkSpan {
    final MessageHolder holder;
    final Activity activity;
    final String address;

    EmailSpan(MessageHolder holder, String link, int type, Activity activity, String address) {
        // LinkSpan is an inner class of MessageHolder, so its enclosing instance must be given
        // through this qualified super call.
        holder.super(link, type);
        this.holder = holder;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(View widget) {
        holder.showMailDialog(activity, address);
    }
}
