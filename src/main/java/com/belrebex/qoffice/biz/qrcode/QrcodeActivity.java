/*
 * Hosts a continuous barcode scanner and sends each result to QrcodeScanCallback. The callbacks
 * read and write the handlingScan and dialog fields, which keep one result in progress at a time.
 * The scanner view is resumed and paused together with the activity.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

public class QrcodeActivity extends BaseActivity{
    /**
     * Set by QrcodeScanCallback when it accepts a result. The lookup callbacks clear it on error,
     * and it is also cleared once the result dialog has been dismissed.
     */
    boolean handlingScan;

    ConfirmDialog dialog;


    public static void start(Context context){
        Intent intent = new Intent(context, QrcodeActivity.class);
        context.startActivity(intent);
    }
    /**
     * Built during field initialization, before onCreate, so it already exists when
     * decodeContinuous registers it.
     */
    private BarcodeCallback scanCallback = new QrcodeScanCallback(this);
    private CompoundBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        initBackButton();
        barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.decodeContinuous(scanCallback);

        Intent intent = new Intent();
        intent.putExtra("PROMPT_MESSAGE",getString(R.string.qrcode_text));
        // The otherwise empty Intent only carries the PROMPT_MESSAGE extra, which the scanner view
        // reads as the prompt text shown over the camera.
        barcodeView.initializeFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets first refusal of each key; keys it does not consume fall through
        // to the normal activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
