/*
 * Clickable text on RegisterActivity that calls access$4100 with 30000L and then logTopActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.text.style.ClickableSpan;
import android.view.View;

class ResendCodeSpan extends ClickableSpan {
	
	final RegisterActivity activity;
	
	ResendCodeSpan(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		RegisterActivity.access$4100(activity, 30000L);
		activity.logTopActivity();
	}
}
