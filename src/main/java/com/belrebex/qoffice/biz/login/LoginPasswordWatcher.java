/*
 * After each edit this updates the passwordEncrypted flag. It then sets the clear button by the
 * same rule as LoginPasswordFocusListener and asks the activity to refresh the submit state.
 */
package com.belrebex.qoffice.biz.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Edits of the password field. A change made while the field has focus is the user's typing, so
 * the text is a plain password again; changes made by code (a remembered password) keep the flag.
 */
class LoginPasswordWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.passwordEdit.hasFocus()) {
			activity.passwordEncrypted = false;
		}
		activity.clearPasswordButton.setVisibility(activity.passwordEdit.hasFocus() && s.length() > 0
				? View.VISIBLE : View.GONE);
		// This runs on every change, including changes made by code.
		activity.updateSubmitState();
	}
}
