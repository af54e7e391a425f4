/*
 * Click handler that the QR login view binder sets on the confirm_login view, holding the binder
 * and the target activity; each click that the debouncing base lets through calls the activity's
 * confrimLogin.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmLoginClickListener extends DebouncingOnClickListener {

    final QrcodeLoginActivity$$ViewBinder binder;
    final QrcodeLoginActivity activity;

    ConfirmLoginClickListener(QrcodeLoginActivity$$ViewBinder binder, QrcodeLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.confrimLogin();
    }
}
