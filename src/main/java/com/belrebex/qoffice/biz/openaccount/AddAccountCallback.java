/*
 * After a successful follow request, marks the detail screen as followed, opens the chat for that
 * account and closes the detail screen.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

class AddAccountCallback extends DataCallback {
	final OpenAccountDetailActivity activity;

	AddAccountCallback(OpenAccountDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		onAddSuccess((Void) data);
	}

	public void onAddSuccess(Void aVoid) {
		activity.setFollowed(true);
		// Reads the activity's current account, which must be non-null here.
		ChatDetailActivity.startWithType(activity, activity.account.openId, activity.account.name, 3);
		activity.finish();
	}
}
