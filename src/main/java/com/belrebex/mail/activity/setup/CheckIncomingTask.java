/*
 * Runs the incoming-server check for the account in the background, with a progress dialog shown
 * in onStart and hidden in onFinish. The background step asks the mail manager to check the
 * incoming settings and, in setup mode 3, continues setup straight away. Success calls
 * onIncomingCheckSucceeded. onError deletes the account's database file and shows an error toast.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.base.BaseTask;
import com.belrebex.uban.R;

class CheckIncomingTask extends BaseTask {

	final AccountSetting accountSetting;

	CheckIncomingTask(AccountSetting accountSetting) {
		this.accountSetting = accountSetting;
	}

	@Override
	public void onSuccess(Object result) {
		// The base class passes the result as Object, so it is cast to Void and routed through
		// onTaskSuccess.
		onTaskSuccess((Void) result);
	}

	@Override
	public Void doInBackground() throws Exception {
		return checkIncomingServer();
	}

	@Override
	public void onStart() {
		// The message is set before the dialog is shown, so the dialog opens with the checking
		// text.
		accountSetting.setProgressMessage(accountSetting.getString(R.string.mail_config_checking));
		accountSetting.showProgressDialog(accountSetting);
	}

	@Override
	public void onFinish() {
		accountSetting.hideProgressDialog();
	}

	public Void checkIncomingServer() throws Exception {
		// If the check throws, the exception leaves this method, so neither the setup continuation
		// nor the base call below runs.
		accountSetting.mailManager.checkIncomingSettings(accountSetting.account);
        // Only setup mode 3 continues setup from here; any other mode returns without doing so.
        if(accountSetting.setupMode == 3){
            accountSetting.continueSetup();
        }
        return (Void) super.doInBackground();
	}

	public void onTaskSuccess(Void result) {
		super.onSuccess(result);
		accountSetting.onIncomingCheckSucceeded();
	}

	@Override
	public void onError(Throwable throwable) {
		accountSetting.account.delDBFile(accountSetting);
		accountSetting.showToast(R.string.mail_setting_error);
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}
}
