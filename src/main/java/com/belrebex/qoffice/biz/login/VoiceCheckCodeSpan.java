/*
 * Clickable text on GuardDevicesCheckCodeActivity that shows a confirm dialog with the
 * confirm_pick button text and the call_to_get_voice_code message; confirming runs
 * VoiceCheckCodeConfirmListener.
 */
package com.belrebex.qoffice.biz.login;

import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class VoiceCheckCodeSpan extends ClickableSpan{
	
	final GuardDevicesCheckCodeActivity activity;
	
	VoiceCheckCodeSpan(GuardDevicesCheckCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		// A new dialog is built on every click, unlike the call dialogs kept on the activities
		// elsewhere in this package, so repeated taps open separate dialogs.
		ConfirmDialog d1 = new ConfirmDialog(activity, new VoiceCheckCodeConfirmListener(this));
		d1.setConfirmText(activity.getResources().getString(R.string.confirm_pick));
		TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
		textView.setText(activity.getString(R.string.call_to_get_voice_code));
		d1.setCustomView(textView);
		d1.show();
	}
}
