/*
 * Saves the account's server configuration in the background, under a key built from the email
 * domain and the protocol.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.base.BaseTask;
import com.belrebex.mail.Account;

class SaveServerConfigTask extends BaseTask {

	final AccountSetting accountSetting;
	final Account account;

	SaveServerConfigTask(AccountSetting accountSetting, Account account) {
		this.accountSetting = accountSetting;
		this.account = account;
	}

	@Override
	public void onSuccess(Object result) {
		onTaskSuccess((Void) result);
	}

	@Override
	public Void doInBackground() throws Exception {
		return saveServerConfig();
	}

	public Void saveServerConfig() throws Exception {
		accountSetting.mailManager.saveServerConfig(account.getEmail().split("@")[1] + "_" + (account.isImap() ? "imap" : "pop3"),
				account.config);
		return (Void) super.doInBackground();
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}

	public void onTaskSuccess(Void result) {
		super.onSuccess(result);
	}
}
