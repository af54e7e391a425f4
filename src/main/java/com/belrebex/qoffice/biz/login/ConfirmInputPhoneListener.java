/*
 * Opens InputPhoneActivity as TYPE_OTHER when the dialog is confirmed, passing the phone text
 * currently typed on the login screen.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ConfirmInputPhoneListener implements ConfirmDialog.ConfirmListener {
	final LoginActivity activity;

	ConfirmInputPhoneListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onConfirm() {
		InputPhoneActivity.start(activity, activity.phoneEdit.getText().toString(), LoginActivity.TYPE_OTHER);
	}
}
