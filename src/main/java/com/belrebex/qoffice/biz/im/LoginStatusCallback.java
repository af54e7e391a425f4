/*
 * Last step of the friend-check chain. It reaches the activity through PersonDetailCallback and
 * then FriendCheckCallback. If the partner is not logged in, mChatRefer is made visible; a true
 * result leaves the view unchanged.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;

class LoginStatusCallback extends DataCallback {

    final PersonDetailCallback callback;

    LoginStatusCallback(PersonDetailCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onDataSuccess(Object object) {
        onLoginChecked((Boolean) object);
    }

    public void onLoginChecked(Boolean result) {
        if (!result) {
            callback.callback.activity.mChatRefer.setVisibility(View.VISIBLE);
        }
    }
}
