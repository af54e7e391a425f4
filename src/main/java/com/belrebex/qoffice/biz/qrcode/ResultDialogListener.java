/*
 * Keeps the scan result and the callback that owns it until the dialog is confirmed. The scanned
 * text is then passed unchanged as the address, and the scanning activity is finished so that back
 * does not return to the scanner.
 */
package com.belrebex.qoffice.biz.qrcode;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * The result dialog's go-to-net button opens the scanned link in the in-app browser.
 */
class ResultDialogListener implements ConfirmDialog.ConfirmListener {
    final QrcodeScanCallback owner;
    final BarcodeResult result;

    ResultDialogListener(QrcodeScanCallback owner, BarcodeResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        CommonWebViewActivity.openDirect(owner.activity, result.getText());
        owner.activity.finish();
    }
}
