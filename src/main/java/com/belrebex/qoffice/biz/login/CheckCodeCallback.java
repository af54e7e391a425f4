/*
 * Success callback for a voice check-code request from the register screen. It stores the returned
 * string as the RegisterActivity's userId, then calls access$4100 with 30000L, reaching the
 * activity through the listener and its span.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class CheckCodeCallback extends DataCallback<String> {
	
	final VoiceCodeConfirmListener confirmListener;
	
	CheckCodeCallback(VoiceCodeConfirmListener confirmListener, Context ctx) { 
		super(ctx);
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onDataSuccess(String data) {
		this.handleCheckCode(data);
	}
	
	public void handleCheckCode(String data) {
		confirmListener.voiceSpan.activity.userId = data;
		RegisterActivity.access$4100(confirmListener.voiceSpan.activity, 30000L);
	}
}
