/*
 * Builds an AlertDialog by applying each Builder call straight to one MessageDialog made in the
 * Builder's constructor. create returns that same instance, so calling it twice gives the same
 * dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * An alert with icon, title, message and up to two buttons, put together with its Builder.
 */
public class MessageDialog extends AlertDialog {

    MessageDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Made at once and changed by every setter, so a later call to the same setter replaces
         * the earlier value.
         */
        private final MessageDialog dialog;

        public Builder(Context context) {
            dialog = new MessageDialog(context);
        }

        public Builder setIcon(Drawable icon) {
            dialog.setIcon(icon);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * Repeating this call replaces the positive button's text and listener.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller calls show.
         */
        public MessageDialog create() {
            return dialog;
        }
    }
}
