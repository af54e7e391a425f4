/*
 * Callback for the guard-device check code post from GuardDevicesCheckCodeActivity. On success it
 * posts a GuardCheckRunnable 500 ms later on the app handler; on error it runs the base handling
 * and then hides the progress.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.prefs.DataCallback;

class GuardCheckCallback extends DataCallback<Void> {

	final GuardDevicesCheckCodeActivity activity;
	
	GuardCheckCallback(GuardDevicesCheckCodeActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Void data) {
		this.handlePostSuccess(data);
	}

	public void handlePostSuccess(Void data) {
		//延迟500ms
		AppContext.getInstance().getHandler().postDelayed(new GuardCheckRunnable(this), 500L);
	}
	
	@Override
	public void onException(int code, String msg) {
		super.onException(code, msg);
		activity.dismissProgress();
	}
}
