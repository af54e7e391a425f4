/*
 * Handles a successful friend acceptance by hiding the progress dialog and relabeling the more
 * dialog's friend action to the jiechuhaoyou string in black. ActionClickListener then sends the
 * next tap on that action to the remove-friend confirmation.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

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
	 * Hides the progress dialog; the friend action now offers removal.
	 */
	public void onAcceptSuccess(Void result) {
        parent.activity.hideProgressDialog();
        parent.activity.moreDialog.setFriendAction(parent.activity.getString(R.string.jiechuhaoyou), parent.activity.getResources().getColor(R.color.black),true);
	}
}
