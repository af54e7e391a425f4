/*
 * Continues after organization binding. Success and failure alike call openNextPage, so the login
 * screen moves on and finishes once the bind request answers.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class NextPageCallback extends DataCallback {

    final LoginForMailActivity owner;

    NextPageCallback(LoginForMailActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onDataSuccess(Object value) {
        onSyncDone((Void) value);
    }

    public void onSyncDone(Void value) {
        owner.openNextPage();
    }

    @Override
    public void onException(int errorCode, String message) {
        owner.openNextPage();
    }

}
