/*
 * Handles the answer to a friend check for one user. A true result asks the contact manager for
 * that user's details. It passes this callback on so that PersonDetailCallback can reach the
 * activity and the user id. A false result shows a not-friend toast and hides the chat's bottom
 * actions. Errors and progress are ignored.
 */
package com.belrebex.qoffice.biz.im;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.uban.R;

class FriendCheckCallback implements ApiCallback {

    final ChatDetailActivity activity;
    final long userId;

    FriendCheckCallback(ChatDetailActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onException(int errcode, String errmsg) {

    }

    @Override
    public void onProgress(Object object, int progress) {

    }

    @Override
    public void onDataReceived(Object object) {
        onFriendChecked((Boolean) object);
    }

    public void onFriendChecked(Boolean result) {
        if (result) {
            ServiceManager.getInstance().getContactManager().getPersonDetail(userId, new PersonDetailCallback(this, activity));
            return;
        }
        ToastUtils.show(activity, R.string.chat_not_friend);
        activity.hideBottomActions();
    }
}
