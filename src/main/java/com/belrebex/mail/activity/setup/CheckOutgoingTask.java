/*
 * Runs the outgoing-server check for the account in the background, with a progress dialog shown
 * in onStart and hidden in onFinish. Both success and failure record on the account whether SMTP
 * login worked, then call onOutgoingCheckFinished, so setup moves on either way. Only success
 * shows the success toast and saves the account.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.base.BaseTask;
import com.belrebex.uban.R;

class CheckOutgoingTask extends BaseTask {

	final AccountSetting accountSetting;

	CheckOutgoingTask(AccountSetting accountSetting) {
		this.accountSetting = accountSetting;
	}

	@Override
	public void onSuccess(Object result) {
		onTaskSuccess((Void) result);
	}

	@Override
	public Void doInBackground() throws Exception {
		return checkOutgoingServer();
	}

	@Override
	public void onStart() {
		accountSetting.setProgressMessage(accountSetting.getString(R.string.mail_config_checking));
		accountSetting.showProgressDialog(accountSetting);
	}

	@Override
	public void onFinish() {
		accountSetting.hideProgressDialog();
	}

	public Void checkOutgoingServer() throws Exception {
		// If the check throws, the base doInBackground below is not reached.
		accountSetting.mailManager.checkOutgoingSettings(accountSetting.account);
		return (Void) super.doInBackground();
	}

	public void onTaskSuccess(Void result) {
		super.onSuccess(result);
		accountSetting.showToast(R.string.mail_setting_success);
		// The flag is set before saveAccount so that the saved account records the working login.
		accountSetting.account.setHaveLoginSMTP(true);
		accountSetting.saveAccount(accountSetting.account);
		accountSetting.onOutgoingCheckFinished();
	}

	@Override
	public void onProgress(long total, long current, Object... args) {
		super.onProgress(total, current, args);
	}

	@Override
	public void onError(Throwable throwable) {
		accountSetting.showToast(R.string.mail_setting_outgoing_error);
		// On failure the flag is changed on the account only; unlike the success path, no save
		// follows.
		accountSetting.account.setHaveLoginSMTP(false);
		accountSetting.onOutgoingCheckFinished();
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}
}
