/*
 * Receives the result of the follow check and sets the detail screen's followed state: a null
 * account means not followed, and any non-null account means followed.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

class AccountCheckCallback extends DataCallback {
	final OpenAccountDetailActivity activity;

	AccountCheckCallback(OpenAccountDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		// The data must be an OpenAccountVo or null; anything else throws ClassCastException.
		applyAccountState((OpenAccountVo) data);
	}

	public void applyAccountState(com.belrebex.framework.vo.openaccount.OpenAccountVo account) {
		if (account == null) {
			activity.setFollowed(false);
		} else {
			activity.setFollowed(true);
		}
	}
}
