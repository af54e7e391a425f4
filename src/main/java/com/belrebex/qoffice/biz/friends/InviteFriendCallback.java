/*
 * Finishes the friend invitation sent by VerificationActivity. On success it hides the progress,
 * shows the request-sent toast and closes the screen with RESULT_OK and the invited uid in the
 * "uid" extra, so the caller that used REQUEST_CODE_INVITE knows who was invited. On failure it
 * only hides the progress and leaves the screen open.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class InviteFriendCallback extends DataCallback {

        final VerificationActivity activity;
        final String uid;

        InviteFriendCallback(VerificationActivity activity, Context ctx, String uid) {
            super(ctx);
            this.activity = activity;
            this.uid = uid;
        }

        @Override
        public void onDataSuccess(Object data) {
            onInviteSent((Void) data);
        }

        @Override
        public void onException(int errorCode, String error) {
            activity.dismissProgressOnUiThread();
        }

        public void onInviteSent(Void i) {
            activity.dismissProgressOnUiThread();
            activity.showToastResId(R.string.add_friend_req_send);
            Intent data = new Intent();
            data.putExtra("uid", uid);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
