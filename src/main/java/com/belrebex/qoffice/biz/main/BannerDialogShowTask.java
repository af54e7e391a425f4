/*
 * Builds and shows the banner dialog on the UI thread, where BannerImageSubscriber posts it with a
 * copy of the loaded bitmap. The dialog is kept on the activity and gets BannerDismissListener
 * before show is called.
 */
package com.belrebex.qoffice.biz.main;

import android.graphics.Bitmap;

import com.belrebex.qoffice.widget.dialog.BannerDialog;

class BannerDialogShowTask implements Runnable {

    final BannerImageSubscriber subscriber;
    final Bitmap bannerBitmap;

    BannerDialogShowTask(BannerImageSubscriber imageSubscriber, Bitmap bannerBitmap) {
        this.subscriber = imageSubscriber;
        this.bannerBitmap = bannerBitmap;
    }

    @Override
    public void run() {
        subscriber.activity.bannerDialog = new BannerDialog(subscriber.activity, bannerBitmap, subscriber.customize.getAction());
        subscriber.activity.bannerDialog.setOnDismissListener(new BannerDismissListener(this));
        subscriber.activity.bannerDialog.show();
    }

}
