/*
 * On any touch of its view, makes the activity's password field focusable, moves focus to it and
 * hides the drop-down list.
 */
package com.belrebex.mail.activity.setup;

import android.view.MotionEvent;
import android.view.View;

class PasswordFieldTouchListener implements View.OnTouchListener {

	final LoginForMailActivity activity;

	PasswordFieldTouchListener(LoginForMailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.passwordEt.setFocusable(true);
		activity.passwordEt.setFocusableInTouchMode(true);
		activity.passwordEt.requestFocus();
		activity.dropList.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
