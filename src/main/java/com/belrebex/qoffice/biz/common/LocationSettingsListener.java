/*
 * The confirm action of a location prompt. It opens the system location settings through the
 * fragment with request code 0, so the result returns to the fragment, and any exception is
 * swallowed.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Intent;
import android.provider.Settings;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class LocationSettingsListener implements ConfirmDialog.ConfirmListener {

    final CommonWebviewFragment fragment;

    LocationSettingsListener(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        try {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivityForResult(gpsIntent, 0);
        } catch (Exception e) {
        }
    }
}
