/*
 * Runs when the user confirms the delete dialog built by
 * MyFriendsActivity.showDeleteContactDialog. It asks the activity to remove the friend with the
 * captured uid, then closes the dialog through the activity's deleteDialog field.
 */
package com.belrebex.qoffice.biz.friends;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class DeleteFriendConfirmListener implements ConfirmDialog.ConfirmListener {
        
        final MyFriendsActivity activity;
        final String uid;
        
        DeleteFriendConfirmListener(MyFriendsActivity activity, String uid) {
            this.activity = activity;
            this.uid = uid;
        }

        @Override
        public void onConfirm() {
            activity.removeFriend(uid);
            activity.deleteDialog.dismiss();
        }
    }
