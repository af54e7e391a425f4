package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class AcceptFriendCallback extends DataCallback<Void> {

	final ActionClickListener parent;
	
	AcceptFriendCallback(ActionClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onDataSuccess(Void result) {
		onAcceptSuccess(result);
	}

	/**
	 * Only the progress dialog is hidden here. The friend action label is not refreshed.
	 */
	public void onAcceptSuccess(Void result) {
        parent.activity.hideProgressDialog();
	}
}
