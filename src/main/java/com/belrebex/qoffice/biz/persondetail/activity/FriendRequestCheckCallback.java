/*
 * Sets the more dialog's friend action label from the stored friend requests. It offers accept
 * when a request from the shown person is still new or read, and add friends in every other case.
 * Every branch uses black text and passes true.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.util.AppConstants;
import com.belrebex.uban.R;

import java.util.List;

class FriendRequestCheckCallback extends DataCallback<List<FriendReqEntity>> {

	final PersonDetailActivity activity;
	
	FriendRequestCheckCallback(PersonDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(List<FriendReqEntity> data) {
		onFriendRequestsLoaded(data);
	}
	

	public void onFriendRequestsLoaded(List<FriendReqEntity> friendReq) {
        // A null or empty list means no request exists, so add friends is offered.
        if(friendReq == null || friendReq.size()<=0){
            activity.moreDialog.setFriendAction(activity.getString(R.string.add_friends), activity.getResources().getColor(R.color.black),true);
        } else{
            FriendReqEntity entity = null;
            // Uids are compared as strings against the activity's uid, and the first match wins,
            // so a later duplicate request from the same person is never looked at.
            for(FriendReqEntity temp:friendReq){
                if(temp.getUid().equals(activity.uid+"")){
                    entity = temp;
                    break;
                }
            }
            if(entity!=null){
                // A request not yet answered, new or read, turns the label into accept. Every other
                // state, or no matching request, offers add friend.
                if(entity.getState().shortValue()==AppConstants.shortZero.shortValue() || AppConstants.FRIEND_REQ_STATE_READ.equals(entity.getState())){
                    //有对方的申请
                    activity.moreDialog.setFriendAction(activity.getString(R.string.jieshou), activity.getResources().getColor(R.color.black),true);
                } else {
                    activity.moreDialog.setFriendAction(activity.getString(R.string.add_friends), activity.getResources().getColor(R.color.black),true);
                }
            } else {
                activity.moreDialog.setFriendAction(activity.getString(R.string.add_friends), activity.getResources().getColor(R.color.black),true);
            }
        }
	}
}
