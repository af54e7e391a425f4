/*
 * Acts only on unticking, when it clears the text and the flag together; ticking the box again
 * changes nothing and does not bring the text back.
 */
package com.belrebex.qoffice.biz.login;

import android.widget.CompoundButton;

/**
 * Unticking "remember password" while the field holds the remembered (encoded) password clears
 * the field, so that password is not sent again.
 */
class RememberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	RememberCheckChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked && activity.passwordEncrypted) {
			activity.passwordEdit.setText("");
			// The flag is reset here as well, because LoginPasswordWatcher only clears it while
			// the field has focus.
			activity.passwordEncrypted = false;
		}
	}
}
