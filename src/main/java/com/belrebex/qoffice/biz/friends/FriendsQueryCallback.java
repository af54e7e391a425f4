/*
 * Delivers the result of MyFriendsActivity.refreshFriends. On success the payload is cast to a
 * friend list and handed to showFriends after the progress is hidden. On failure only the progress
 * is hidden, so the list already on screen is kept.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.prefs.DataCallback;

import java.util.List;

class FriendsQueryCallback extends DataCallback {

        final MyFriendsActivity activity;

        FriendsQueryCallback(MyFriendsActivity activity, Context ctx) {
            super(ctx);
            this.activity = activity;
        }

        @Override
        public void onDataSuccess(Object _data) {
            //noinspection unchecked
            onFriendsLoaded((List<Friend>) _data);
        }

        @Override
        public void onException(int errorCode, String error) {
            activity.dismissProgress();
        }

        public void onFriendsLoaded(List<Friend> friends) {
            activity.dismissProgress();
            activity.showFriends(friends);
        }

    }
