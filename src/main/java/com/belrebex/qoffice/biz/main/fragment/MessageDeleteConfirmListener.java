/*
 * After confirmation, shows MessageFragment's loading state and asks it to destroy the group
 * identified by the string given at construction.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class MessageDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    final MessageFragment fragment;
    final String message;

    MessageDeleteConfirmListener(MessageFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        this.fragment.showLoading();
        this.fragment.destroyGroup(this.message);
    }
}
