/*
 * Forwards a share-dialog item selection to the sport fragment; cancelling the dialog triggers
 * nothing.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.belrebex.qoffice.widget.dialog.ShareDialog;

class SportDialogItemListener implements ShareDialog.ShareItemListener {
    final SportFragment fragment;

    SportDialogItemListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCancel() {
    }

    @Override
    public void onItemClick(ShareDialog.ShareItem item) {
        fragment.onShareItemClick(item);
    }
}
