/*
 * Debounced click handler on the upgrade screen that calls UpgradeActivity.downloadAndInstall().
 * Filtering repeat taps keeps one click from starting several downloads.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpgradeDownloadClickListener extends DebouncingOnClickListener {

    final UpgradeActivity$$ViewBinder binder;
    final UpgradeActivity activity;

    UpgradeDownloadClickListener(UpgradeActivity$$ViewBinder binder, UpgradeActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.downloadAndInstall();
    }
}
