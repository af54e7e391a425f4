/*
 * Receives button events from the card preview dialog built in CradUploadAdapter.showPreview;
 * confirm and cancel both dismiss the dialog instance held here, so one callback serves exactly
 * one dialog.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import com.belrebex.qoffice.biz.rolodex.widget.CardDialog;

class CradPreviewCallback implements CardDialog.CardDialogListener {
    final CradUploadAdapter adapter;
    final CardDialog dialog;

    CradPreviewCallback(CradUploadAdapter adapter, CardDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onDelete() {

    }
}
