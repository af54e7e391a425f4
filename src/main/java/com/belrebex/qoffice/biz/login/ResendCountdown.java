/*
 * A CountDownTimer tied to RegisterActivity: each tick writes the whole seconds left into
 * mCodeMessage, and the finish hides that text and shows mCanNotGetText.
 */
package com.belrebex.qoffice.biz.login;

import android.os.CountDownTimer;
import android.view.View;

import com.belrebex.uban.R;

/**
 * The register screen's wait before a code can be asked for again: the seconds left show in
 * mCodeMessage, then the resend links replace them.
 */
class ResendCountdown extends CountDownTimer {

	final RegisterActivity activity;

	ResendCountdown(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.mCodeMessage.setVisibility(View.VISIBLE);
		// Integer division rounds down, so 29,600 ms left shows as 29.
		activity.mCodeMessage.setText(activity.getString(R.string.code_message,
				String.valueOf(millisUntilFinished / 1000L)));
	}

	@Override
	public void onFinish() {
		activity.mCodeMessage.setVisibility(View.GONE);
		activity.mCanNotGetText.setVisibility(View.VISIBLE);
	}
}
