/*
 * Clickable text on GuardDevicesCheckCodeActivity that asks for the check code again with type 1,
 * clearing isVoiceCall first. It logs the click and, with network available, calls
 * retrieveSecond(30000L) and then getCheckCode.
 */
package com.belrebex.qoffice.biz.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.framework.service.file.DataClick;

class ResendCheckCodeSpan extends ClickableSpan{
	
	final GuardDevicesCheckCodeActivity activity;
	
	ResendCheckCodeSpan(GuardDevicesCheckCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		activity.isVoiceCall = false;
		
		com.umeng.analytics.MobclickAgent.onEvent(activity, "codemessageagain_click");
		DataClick.onEvent(4);
		
		// Without network nothing is requested, but the analytics events are already logged.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			activity.retrieveSecond(30000L);
			activity.loginManager.getCheckCode(activity.phone, 1, new ResendCheckCodeCallback(this, activity));
		}
	}
}
