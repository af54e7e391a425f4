/*
 * Link span for a phone number in chat text; a tap hands the number and activity to the holder's
 * showCallDialog.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.view.View;

/**
 * A phone number in a chat text; a tap offers to call, copy or save it.
 */
class PhoneSpan extends MessageHolder.LinkSpan {
    final MessageHolder holder;
    final Activity activity;
    final String number;

    PhoneSpan(MessageHolder holder, String link, int type, Activity activity, String number) {
        // LinkSpan is an inner class of MessageHolder, so its enclosing instance must be given
        // through this qualified super call.
        holder.super(link, type);
        this.holder = holder;
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View widget) {
        holder.showCallDialog(activity, number);
    }
}
