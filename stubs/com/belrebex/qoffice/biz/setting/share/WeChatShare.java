// Stand-in for the app's WeChat share wrapper, which calls the WeChat open SDK (not in the tree, not
// served): with no SDK to share through, each share tells the user it is not available.
package com.belrebex.qoffice.biz.setting.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

public class WeChatShare {
    private static final WeChatShare instance = new WeChatShare();

    public static WeChatShare getInstance() {
        return instance;
    }

    /** session: to a chat (true) or to the moments (false). */
    public void share(Context context, boolean session, String title, String desc, String picUrl, String link) {
        ToastUtils.show(context, R.string.share_not_available);
    }

    public void share(Context context, boolean session, String title, String desc, Bitmap thumb, String link) {
        ToastUtils.show(context, R.string.share_not_available);
    }

    public void shareUrl(Context context, boolean session, String title, String desc, Bitmap thumb, String url) {
        ToastUtils.show(context, R.string.share_not_available);
    }

    public void shareUrl(Context context, boolean session, String title, String desc, String thumbUrl, String url) {
        ToastUtils.show(context, R.string.share_not_available);
    }

    public void shareImage(Context context, boolean session, Bitmap image) {
        ToastUtils.show(context, R.string.share_not_available);
    }
}
