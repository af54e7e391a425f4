/*
 * Handles taps on the login help menu by position and then dismisses helpMenuDialog. Positions 0
 * to 3 map to initial password setup, the network check, a phone call confirm dialog and the help
 * page.
 */
package com.belrebex.qoffice.biz.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

class LoginMenuClickListener implements AdapterView.OnItemClickListener {

	final LoginActivity activity;
	
	LoginMenuClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	/*点击菜单login_menu*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		switch (position) {
		/*初始密码*/
		case 0:
			com.umeng.analytics.MobclickAgent.onEvent(activity, "passwordset_click");
			DataClick.onEvent(6);
			// The phone field's current text is passed along with 2.
			InputPhoneActivity.start(activity, activity.phoneEdit.getText().toString(), 2);
			break;
			
		/*检查网络*/
		case 1:
			CheckNetActivity.start(activity);
			break;
			
		/*电话客服*/
		case 2:
			// Built once and kept on the activity so later taps reuse the same dialog.
			if (activity.loginDialog == null) {
				activity.loginDialog = new ConfirmDialog(activity, new MenuCallConfirmListener(this));
				activity.loginDialog.setDialogTitle(activity.getString(R.string.dialog_call_title));
				TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
				textView.setText(activity.getString(R.string.phone_num));
				activity.loginDialog.setCustomView(textView);
			}
			activity.loginDialog.show();
			break;
			
		/*帮助中心*/
		case 3:
			// This branch logs the same passwordset_click event and DataClick 6 as position 0.
			com.umeng.analytics.MobclickAgent.onEvent(activity, "passwordset_click");
			DataClick.onEvent(6);
			CommonWebViewActivity.openDirect(activity, AppConfig.loginHelpUrl);
			break;
		}
		
		// Runs for every position, including ones with no case, so the menu always closes.
		activity.helpMenuDialog.dismiss();
	}
}
