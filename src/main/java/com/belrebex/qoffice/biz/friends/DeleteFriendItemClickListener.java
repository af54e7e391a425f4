/*
 * Handles a tap in the long-press menu that MyFriendsActivity shows for one captured friend.
 * Picking the delete entry opens the delete confirmation for that friend, and any tap closes the
 * menu.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.uban.R;

class DeleteFriendItemClickListener implements AdapterView.OnItemClickListener {

        final MyFriendsActivity activity;
        
        final Friend friend;
        
        DeleteFriendItemClickListener(MyFriendsActivity activity, Friend friend) {
            this.activity = activity;
            this.friend = friend;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter items are the label strings passed to ListDialog, so the tapped entry is
            // identified by comparing its text with the localized delete label rather than by its
            // position.
            Object ojb = parent.getAdapter().getItem(position);
            String text = (String) ojb;
            if (text.equals(activity.getString(R.string.my_friend_del))) {
                activity.showDeleteContactDialog(friend.getUid(),friend.getName());
            }
            // Dismissed on every tap, whether or not the delete entry was chosen.
            activity.listDialog.dismiss();
        }
    }
