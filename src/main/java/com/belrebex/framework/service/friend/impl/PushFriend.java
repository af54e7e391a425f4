/*
 * Handles friend push modifications: types 1 and 2 refresh the friend list, and type 2 also
 * deletes the stored friend request for the given queue cid, while any other type is ignored.
 */
package com.belrebex.framework.service.friend.impl;

import com.belrebex.protocol.friendcenter.FriendPushHandler;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;

public class PushFriend extends FriendPushHandler {

	@Override
	protected void notifyModify(int type, String queueCId) {
		if(type == 2 || type == 1){
			ServiceManager.getInstance().getFriendManager().refreshFriends();
			if(type == 2){
				DatabaseManager.getInstance().getDbFriendReqManager().delete(queueCId, null);
			}
		}
		
	}

}
