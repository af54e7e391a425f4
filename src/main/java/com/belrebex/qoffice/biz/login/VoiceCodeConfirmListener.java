/*
 * Confirm action of VoiceCodeSpan's dialog: with network available, it requests a type 2 check
 * code for the RegisterActivity's phone, handled by CheckCodeCallback; otherwise it does nothing.
 */
package com.belrebex.qoffice.biz.login;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class VoiceCodeConfirmListener implements ConfirmDialog.ConfirmListener {
	
	final VoiceCodeSpan voiceSpan;
	
	VoiceCodeConfirmListener(VoiceCodeSpan voiceCodeSpan) {
		this.voiceSpan = voiceCodeSpan;
	}
	
	@Override
	public void onConfirm() {
		if (NetworkUtils.isNetworkAvailable(voiceSpan.activity)) {
			voiceSpan.activity.loginManager.getCheckCode(voiceSpan.activity.phone, 2, new CheckCodeCallback(this, voiceSpan.activity));
		}
	}
}
