/*
 * Completes a user lookup started from FriendsSearchActivity. On success it hides the progress and
 * opens PersonDetailActivity for the found user as a network-sourced record. On failure it hides
 * the progress and shows the not-found message only for error code 500.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;

import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

class FriendSearchUserCallback extends DataCallback {

        private final FriendsSearchActivity activity;

        FriendSearchUserCallback(FriendsSearchActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onDataSuccess(Object data) {
            showUserDetail((SimpleUser)data);
        }

        @Override
        public void onException(int errorCode, String error) {
            activity.dismissProgress();
            // Any other error code only hides the progress, with no message to the user.
            if (errorCode == 500) {
                activity.showNotFound();
            }
        }

        public void showUserDetail(SimpleUser user){
            activity.dismissProgress();
            // A null user leaves the search screen unchanged: no detail page opens and no
            // not-found message appears.
            if(user!=null) {
                PersonDetailActivity.start(activity, null, user, SourceEnum.SOURCE_NET);
            }
        }
    }
