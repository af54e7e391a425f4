/*
 * Finishes an avatar change for CenterFragment. On success it hides the progress and shows the
 * organization avatar when one is set, or otherwise the chosen local file. On failure it hides the
 * progress after DataCallback's own handling.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;
import android.net.Uri;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarSetCallback extends DataCallback {
    final CenterFragment fragment;
    final String filePath;

    AvatarSetCallback(CenterFragment fragment, Context context, String filePath) {
        super(context);
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void onDataSuccess(Object data) {
        handleAvatarSet((Void) data);
    }

    public void handleAvatarSet(Void result) {
        this.fragment.dismissProgress();
        Uri uri;
        String str = AccountManager.getInstance().getCurrentOrgAvatar();
        // Without an organization avatar, show the locally chosen file
        if (StringUtils.isEmpty(str)) {
            uri = Uri.parse("file://" + this.filePath);
            // The user's cache entry is invalidated only when the local file is shown; the
            // organization-avatar path leaves it as it is.
            AvatarImageView.invalidateCache(this.fragment.userId);
        }else {
            uri = Uri.parse(str);
        }
        this.fragment.avatarView.setImageURI(uri);
    }

    @Override
    public void onException(int code, String message) {
        super.onException(code, message);
        this.fragment.dismissProgress();
    }
}
