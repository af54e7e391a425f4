/*
 * Reacts to an avatar upload for CenterFragment. Success and failure both hide the progress, and
 * only success invalidates the user's cached avatar and reloads it by name and id. Progress
 * updates are ignored.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarUploadCallback implements ApiCallback {
    final CenterFragment fragment;

    AvatarUploadCallback(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(Object data) {
        handleAvatarUploaded((Void) data);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    public void handleAvatarUploaded(Void result) {
        this.fragment.dismissProgress();
        // Invalidation runs before setAvatar, so the reload starts with no cache entry for this
        // user.
        AvatarImageView.invalidateCache(this.fragment.userId);
        this.fragment.avatarView.setAvatar(this.fragment.userName, this.fragment.userId);
    }

    @Override
    public void onException(int code, String message) {
        this.fragment.dismissProgress();
    }
}
