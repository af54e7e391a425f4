/*
 * Reuses NotificationSendHolder unchanged, so incoming notices get the same layout and plain
 * content text.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;

/**
 * A notice from the other side, shown like the user's own ones in the middle of the chat.
 */
public class NotificationReceiveHolder extends NotificationSendHolder {
    public NotificationReceiveHolder(Context context) {
        super(context);
    }
}
