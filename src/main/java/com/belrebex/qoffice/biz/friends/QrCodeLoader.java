/*
 * Builds the QR bitmap for MyCodeActivity from AppConfig.sharePrefixUrl followed by the given
 * content, sized by the code_size dimension, and stores it in the activity's qrBitmap.
 * QrCodeDisplayTask is posted only for a non-null result. Otherwise the image view stays empty,
 * and share and save keep returning early.
 */
package com.belrebex.qoffice.biz.friends;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

class QrCodeLoader implements Runnable {
        
        final String qrContent;
        final MyCodeActivity activity;
        
        QrCodeLoader(MyCodeActivity activity, String qrContent) {
            this.activity = activity;
            this.qrContent = qrContent;
        }

        @Override
        public void run() {
            activity.qrBitmap = CommonUtils.createQrCode(AppConfig.sharePrefixUrl + qrContent,
                    activity.getResources().getDimensionPixelSize(R.dimen.code_size));
            if (activity.qrBitmap != null) {
                UiThreadPoster.post(new QrCodeDisplayTask(this));
            }
        }
    }
