/*
 * Recommends the app. onCreate routes four rows to onClick, which builds the same title (the app
 * name) and text (share_app_text filled with AppConfig.downloadUrl) for every choice. The two
 * WeChat rows differ only in the boolean given to WeChatShare.share, and QQ goes through QqShare.
 * The SMS row opens a ConfirmDialog around an inflated phone field. Its ShareSmsConfirmListener
 * calls sendSms, which asks the contact manager to send the invitation text to that number with a
 * SendSmsCallback.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

/**
 * Recommends the app: the download link to WeChat, the moments or QQ, or by an invitation SMS to a
 * typed phone number.
 */
public class ShareActivity extends BasicSettingActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ShareActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		initTitleBar();
		for (int id : new int[]{R.id.share_wechat, R.id.share_moment, R.id.share_qq, R.id.share_sms}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String title = getString(R.string.app_name);
		String text = getString(R.string.share_app_text, AppConfig.downloadUrl);
		switch (v.getId()) {
			case R.id.share_wechat:
				WeChatShare.getInstance().share(this, true, title, text, "", AppConfig.downloadUrl);
				break;
			case R.id.share_moment:
				WeChatShare.getInstance().share(this, false, title, text, "", AppConfig.downloadUrl);
				break;
			case R.id.share_qq:
				QqShare.getInstance().share(this, title, text, "", AppConfig.downloadUrl);
				break;
			case R.id.share_sms:
				// Inflated with a null parent because the dialog hosts the view, so the root's own
				// layout_ attributes are ignored.
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_text, null);
				EditText phoneEdit = (EditText) view.findViewById(R.id.editText);
				phoneEdit.setHint(R.string.share_sms_hint);
				ConfirmDialog dialog = new ConfirmDialog(this, new ShareSmsConfirmListener(this, phoneEdit));
				dialog.setCustomView(view);
				dialog.show();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	final void sendSms(String phone) {
		showProgressDialog(getString(R.string.loading));
		// The text is built the same way as in onClick, so the SMS and the shared text always
		// match.
		ServiceManager.getInstance().getContactManager().sendInstallSms(0, getString(R.string.share_app_text,
				AppConfig.downloadUrl), phone, new SendSmsCallback(this, this));
	}
}
