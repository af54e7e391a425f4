/*
 * The confirm action of the version-too-low dialog. It opens AppConfig.downloadUrl with
 * ACTION_VIEW, started from the redirect activity that owns the dialog.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Intent;
import android.net.Uri;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;

class MarketRedirectListener implements ConfirmDialog.ConfirmListener {

    final CommonRedirectActivity activity;


    MarketRedirectListener(CommonRedirectActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.downloadUrl));
        activity.startActivity(intent);

    }
}
