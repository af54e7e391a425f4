/*
 * A confirm listener for FriendsSearchActivity whose confirm action does nothing; it only keeps a
 * reference to that activity.
 */
package com.belrebex.qoffice.biz.friends;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class NoOpConfirmListener implements ConfirmDialog.ConfirmListener {

        private final FriendsSearchActivity activity;

        NoOpConfirmListener(FriendsSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
        }
    }
