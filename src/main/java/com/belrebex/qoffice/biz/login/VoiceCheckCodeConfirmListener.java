/*
 * Confirm action of the dialog from VoiceCheckCodeSpan. It logs the click and sets isVoiceCall.
 * When the network is available, it calls retrieveSecond(30000L) and requests a type 2 check code
 * handled by a VoiceCheckCodeCallback.
 */
package com.belrebex.qoffice.biz.login;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * 获取语音验证
 *
 */
class VoiceCheckCodeConfirmListener implements ConfirmDialog.ConfirmListener{
	
	final VoiceCheckCodeSpan voiceSpan;
	
	VoiceCheckCodeConfirmListener(VoiceCheckCodeSpan voiceSpan) {
		this.voiceSpan = voiceSpan;
	}

	@Override
	public void onConfirm() {
		
		com.umeng.analytics.MobclickAgent.onEvent(voiceSpan.activity, "codecall_click");
		DataClick.onEvent(5);
		
		// Set before the network check, so it stays true even when no request goes out.
		voiceSpan.activity.isVoiceCall = true;
		if (NetworkUtils.isNetworkAvailable(voiceSpan.activity)) {
			voiceSpan.activity.retrieveSecond(30000L);
			voiceSpan.activity.loginManager.getCheckCode(voiceSpan.activity.phone, 2, new VoiceCheckCodeCallback(this, voiceSpan.activity));
		}
	}

}
