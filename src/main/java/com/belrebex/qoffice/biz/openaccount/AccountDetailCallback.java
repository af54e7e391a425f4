/*
 * Applies a detail fetched over the network to the detail screen. It replaces the account and
 * redraws only when there was no account or equalSelf reports a difference.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

class AccountDetailCallback extends DataCallback {
	final OpenAccountDetailActivity activity;

	AccountDetailCallback(OpenAccountDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		applyAccount((OpenAccountVo) data);
	}

	public void applyAccount(com.belrebex.framework.vo.openaccount.OpenAccountVo account) {
		if (activity.account == null || !activity.account.equalSelf(account)) {
			//only refresh when detail has changed.
			activity.account = account;
			// Redrawing also starts a new follow check through refreshViews.
			activity.refreshViews();
		}
	}
}
