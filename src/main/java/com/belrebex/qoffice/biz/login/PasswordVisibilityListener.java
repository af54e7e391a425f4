/*
 * Switches the TransformationMethod of mPasswordFirst and mPasswordSecond together on each change,
 * so both fields always show the same way.
 */
package com.belrebex.qoffice.biz.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.CompoundButton;

/**
 * The display switch shows both password fields in plain text while on.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;

	PasswordVisibilityListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// HideReturnsTransformationMethod shows the text as typed; PasswordTransformationMethod
		// masks it with dots.
		TransformationMethod method = isChecked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance();
		activity.mPasswordFirst.setTransformationMethod(method);
		activity.mPasswordSecond.setTransformationMethod(method);
	}
}
