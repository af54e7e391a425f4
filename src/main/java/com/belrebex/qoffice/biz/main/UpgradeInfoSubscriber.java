/*
 * Receives version upgrade data and shows an upgrade dialog built by UpgradeDialogFactory, using
 * the context passed to the DataCallback constructor.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.upgrade.VersionUpgradeInfo;
import com.belrebex.qoffice.widget.dialog.UpgradeDialogFactory;

class UpgradeInfoSubscriber extends DataCallback {

    final MainActivity activity;

    UpgradeInfoSubscriber(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * The result arrives as Object and is cast to VersionUpgradeInfo; a result of any other type
     * throws ClassCastException.
     */
    @Override
    public void onDataSuccess(Object o) {
        // 展示升级对话框
        showUpgradeDialog((VersionUpgradeInfo) o);
    }

    /**
     * 升级版本对话框
     */
    public void showUpgradeDialog(VersionUpgradeInfo upgradeInfo) {
        UpgradeDialogFactory.createUpgradeDialog(mContext, upgradeInfo).show();
    }

}
