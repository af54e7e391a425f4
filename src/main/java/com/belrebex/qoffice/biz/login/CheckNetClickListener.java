/*
 * Click handler shared by the CheckNetActivity buttons, chosen by view id. The start button runs
 * the network check, the phone number opens a call dialog, and the exit button closes the
 * activity. It reads and writes the activity's fields directly, including the lazily built
 * callDialog.
 */
package com.belrebex.qoffice.biz.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class CheckNetClickListener implements View.OnClickListener {
	
	final CheckNetActivity activity;
	
	CheckNetClickListener(CheckNetActivity activity) {
		this.activity = activity;
	}
	
	/*点击好了/关闭诊断/重新诊断*/
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_start:
			// The button text tells the two modes apart: when it reads checknet_recheck, a check
			// has already run, so every result view is hidden and only the checking view is shown
			// before the check restarts.
			if (activity.getString(R.string.checknet_recheck).equals(activity.startButton.getText().toString())) {
				
				com.umeng.analytics.MobclickAgent.onEvent(activity, "pingagainbutton_click");
				
				activity.loadingView.setVisibility(View.GONE);
				activity.resultView.setVisibility(View.GONE);
				activity.successView.setVisibility(View.GONE);
				activity.failView.setVisibility(View.GONE);
				activity.checkingView.setVisibility(View.VISIBLE);
				activity.hintView.setVisibility(View.GONE);
				activity.startNetCheck();
				
			} else {
				// First run: start the check, then log the analytics events.
				activity.startNetCheck();
				
				com.umeng.analytics.MobclickAgent.onEvent(activity, "pingbutton_click");
				DataClick.onEvent(8);
			}
			break;
			
		case R.id.tv_phoneNum: // 点击客服电话
			// The dialog is built once and kept on the activity, so later taps reuse it.
			if (activity.callDialog == null) {
				activity.callDialog = new ConfirmDialog(activity, new CheckNetCallConfirmListener(this));
				activity.callDialog.setDialogTitle(activity.getString(R.string.dialog_call_title));
				TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
				textView.setText(activity.getString(R.string.phone_num));
				activity.callDialog.setCustomView(textView);
			}
			activity.callDialog.show();
			break;
			
		case R.id.btn_exit:
			activity.finish();
			break;
		}
	}
}
