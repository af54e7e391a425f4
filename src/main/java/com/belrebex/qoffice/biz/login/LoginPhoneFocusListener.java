/*
 * Works out the phone clear button's visibility from focus and from whether phoneEdit has text;
 * losing focus always hides it.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

/**
 * The clear button of the phone field shows only while the field has focus and text.
 */
class LoginPhoneFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginPhoneFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.clearPhoneButton.setVisibility(hasFocus && activity.phoneEdit.getText().length() > 0
				? View.VISIBLE : View.GONE);
	}
}
