/*
 * Works out the password clear button's visibility again on every focus change;
 * LoginPasswordWatcher uses the same rule on every edit, so the two must agree.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

/**
 * The clear button of the password field shows only while the field has focus and text.
 */
class LoginPasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginPasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.clearPasswordButton.setVisibility(hasFocus && activity.passwordEdit.getText().length() > 0
				? View.VISIBLE : View.GONE);
	}
}
