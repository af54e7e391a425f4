/*
 * Binds exactly as TextReceiveHolder does, including the read receipt queue; only the class
 * differs.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;

/**
 * Incoming text of an open account chat; ReceiveMessageHolder draws the account's logo as the
 * avatar and opens the account on a tap.
 */
public class OpenAccountHolder extends TextReceiveHolder {
    public OpenAccountHolder(Context context) {
        super(context);
    }
}
