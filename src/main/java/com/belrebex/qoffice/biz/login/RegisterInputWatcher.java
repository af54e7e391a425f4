/*
 * Calls the activity's checkGestureOnStop after every text change and leaves the other two hooks
 * empty. Because it ignores which Editable changed, one instance can watch several fields.
 */
package com.belrebex.qoffice.biz.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the register inputs re-evaluates whether the submit button is enabled.
 */
class RegisterInputWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterInputWatcher(RegisterActivity activity) {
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
		activity.checkGestureOnStop();
	}
}
