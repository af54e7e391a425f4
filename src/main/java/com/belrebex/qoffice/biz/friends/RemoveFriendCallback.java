/*
 * Applies a successful friend deletion locally. The adapter drops the entry with the captured uid,
 * the returned list goes back through MyFriendsActivity.showFriends for re-sorting and
 * re-indexing, and the adapter is then told its data changed. Errors trigger no action, so the
 * friend stays listed.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.prefs.DataCallback;

import java.util.List;

class RemoveFriendCallback extends DataCallback {

        final MyFriendsActivity activity;
        final String friendUid;

        RemoveFriendCallback(MyFriendsActivity activity, Context ctx, String friendUid) {
            super(ctx);
            this.activity = activity;
            this.friendUid = friendUid;
        }

        @Override
        public void onDataSuccess(Object data) {
            onRemoved((Void) data);
        }

        @Override
        public void onException(int errorCode, String error) {

        }

        public void onRemoved(Void removed) {
            List<Friend> friends = activity.adapter.removeByUid(friendUid);
            activity.showFriends(friends);
            activity.adapter.notifyDataSetChanged();
        }

    }
