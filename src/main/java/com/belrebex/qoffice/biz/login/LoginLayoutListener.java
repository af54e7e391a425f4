/*
 * Runs on every layout pass of the login screen but acts only when the keyboard state flips, which
 * it tracks in activity.keyboardShown.
 */
package com.belrebex.qoffice.biz.login;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Watches the login screen's height for the soft keyboard (it hides more than a quarter of the
 * window). While it is up the content scrolls the avatar out, so the fields and the login button
 * stay above the keyboard.
 */
class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LoginActivity activity;

	LoginLayoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activity.loginContainer.getWindowVisibleDisplayFrame(visible);
		int rootHeight = activity.loginContainer.getRootView().getHeight();
		// Example: a 1920-pixel root whose visible frame ends at 1000 has 920 hidden, which is
		// more than 480, so the keyboard counts as shown.
		boolean shown = rootHeight - visible.bottom > rootHeight / 4;
		if (shown != activity.keyboardShown) {
			activity.keyboardShown = shown;
			activity.loginContainer.scrollTo(0, shown ? activity.userHeadView.getBottom() : 0);
		}
	}
}
