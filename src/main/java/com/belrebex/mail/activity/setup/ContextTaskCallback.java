/*
 * A data callback built on a context that passes a successful Void result to onTaskSuccess. That
 * hook is empty here, so a subclass must override it to act on success.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ContextTaskCallback extends DataCallback<Void> {

	final AccountSetting accountSetting;

	ContextTaskCallback(AccountSetting accountSetting, Context context) {
		super(context);
		this.accountSetting = accountSetting;
	}

	@Override
	protected void onDataSuccess(Void data) {
		onTaskSuccess(data);
	}

	protected void onTaskSuccess(Void data) {

	}

}
