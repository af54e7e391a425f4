// Stand-in for the app's QQ share wrapper, which calls the QQ open SDK (not in the tree, not served):
// with no SDK to share through, a share tells the user (or its listener) that it is not available.
package com.belrebex.qoffice.biz.setting.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

public class QqShare {
    private static final QqShare instance = new QqShare();

    /** The outcome of a share. */
    public interface ShareListener {
        void onComplete();

        void onError(String message);

        void onCancel();
    }

    public static QqShare getInstance() {
        return instance;
    }

    public void share(Context context, String title, String desc, String picUrl, String link) {
        ToastUtils.show(context, R.string.share_not_available);
    }

    public void shareImage(Context context, Bitmap image, ShareListener listener) {
        listener.onError(context.getString(R.string.share_not_available));
    }
}
