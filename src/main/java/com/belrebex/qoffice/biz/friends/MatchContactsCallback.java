/*
 * Receives the server's match of the uploaded contacts for MatchContactsActivity. On success it
 * stores false under "first_match", puts the matched list in AddContactsFriendActivity's static
 * matchedContacts, opens that screen and finishes this one. On failure it hides the progress and
 * shows one of two failure toasts.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

import java.util.List;

class MatchContactsCallback extends DataCallback {

        final MatchContactsActivity activity;

        MatchContactsCallback(MatchContactsActivity activity, Context ctx) {
            super(ctx);
            this.activity = activity;
        }

        @Override
        public void onDataSuccess(Object data) {
            //noinspection unchecked
            onMatchSuccess((List<ContactsMatchedVo>) data);
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            activity.dismissProgress();
            // Code -90008 gets the no-contacts message; every other code gets the generic
            // match-failed text.
            if (errorCode == -90008) {
                activity.showToast(activity.getString(R.string.match_failed_no_contacts));
            } else
                activity.showToast(activity.getString(R.string.match_failed));
        }

        public void onMatchSuccess(List<ContactsMatchedVo> vos) {
            // Stored before navigating so the next MatchContactsActivity.start goes directly to
            // AddContactsFriendActivity.
            AppPrefs.getInstance().putBoolean("first_match", false);
            activity.dismissProgress();
            // Assigned before start so the new screen can read the list from the static field.
            AddContactsFriendActivity.matchedContacts = vos;
            //跳去添加通讯录朋友界面
            AddContactsFriendActivity.start(activity);
            activity.finish();
        }
    }
