/*
 * On confirm, asks the activity's conversation manager to clear the conversation. Both fields are
 * read at that moment, not when the listener is built.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * Confirmed: the conversation's messages are deleted here and from the database.
 */
class ClearMessageListener implements ConfirmDialog.ConfirmListener {
    final SingleChatDetailActivity activity;

    ClearMessageListener(SingleChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.conversationManager.clearMessages(activity.conversationId);
    }
}
