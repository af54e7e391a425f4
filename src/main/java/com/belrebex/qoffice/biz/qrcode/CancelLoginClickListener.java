/*
 * Click handler that the QR login view binder sets on the back view, holding the binder and the
 * target activity; each click that the debouncing base lets through calls the activity's
 * cancelLogin.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelLoginClickListener extends DebouncingOnClickListener {

    final QrcodeLoginActivity$$ViewBinder binder;
    final QrcodeLoginActivity activity;

    CancelLoginClickListener(QrcodeLoginActivity$$ViewBinder binder, QrcodeLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.cancelLogin();
    }
}
