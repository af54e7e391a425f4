/*
 * Puts the activity's generated QR bitmap into its code ImageView; QrCodeLoader posts it through
 * UiThreadPoster once a bitmap exists.
 */
package com.belrebex.qoffice.biz.friends;

class QrCodeDisplayTask implements Runnable {
        final QrCodeLoader loader;

        QrCodeDisplayTask(QrCodeLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            loader.activity.mCodeView.setImageBitmap(loader.activity.qrBitmap);
        }
    }
