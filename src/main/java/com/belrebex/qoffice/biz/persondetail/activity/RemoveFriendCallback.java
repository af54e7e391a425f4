/*
 * Handles the remove-friend result by closing the progress dialog and the confirm dialog. It
 * reaches the activity through the confirm listener and then its ActionClickListener. Only success
 * calls onFriendRemoved; an error just closes the dialogs, and progress updates are ignored.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.ApiCallback;

class RemoveFriendCallback implements ApiCallback<Void> {
	
	final RemoveFriendConfirmListener parent;
	
	RemoveFriendCallback(RemoveFriendConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDataReceived(Void data) {
		onRemoveSuccess(data);
	}

	@Override
	public void onProgress(Object data, int progress) {

	}

	@Override
	public void onException(int errorType, String error) {
        parent.parent.activity.hideProgressDialog();
        if(parent.parent.activity.removeFriendDialog!=null){
        	parent.parent.activity.removeFriendDialog.dismiss();
        }
	}

	public void onRemoveSuccess(Void result) {
		parent.parent.activity.hideProgressDialog();
        if(parent.parent.activity.removeFriendDialog!=null){
        	parent.parent.activity.removeFriendDialog.dismiss();
        }
        parent.parent.activity.onFriendRemoved();
	}

}
