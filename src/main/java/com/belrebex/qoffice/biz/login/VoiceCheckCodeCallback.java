/*
 * Reaches the guard check-code activity through the confirm listener and its voice span. Success
 * refreshes the hint, which reads the activity's isVoiceCall flag; failure runs DataCallback's
 * handling before stopping the countdown.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * The voice call with the guard check code was placed: the hint says so. A failure is shown and
 * ends the countdown.
 */
class VoiceCheckCodeCallback extends DataCallback<String> {

	final VoiceCheckCodeConfirmListener confirmListener;

	VoiceCheckCodeCallback(VoiceCheckCodeConfirmListener confirmListener, Context ctx) {
		super(ctx);
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onDataSuccess(String data) {
		confirmListener.voiceSpan.activity.showCodeHint();
	}

	@Override
	public void onException(int code, String msg) {
		super.onException(code, msg);
		confirmListener.voiceSpan.activity.stopCountdown();
	}
}
