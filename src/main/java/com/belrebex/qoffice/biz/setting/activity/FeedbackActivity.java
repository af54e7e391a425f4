/*
 * Collects feedback text and hands it to the conversation manager, together with a
 * FeedbackCallback built on this activity.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * Sends the typed feedback as a message to the service account.
 */
public class FeedbackActivity extends BasicSettingActivity {

	EditText etContent;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTitleBar();
		etContent = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled here; other clicks go to the base class.
		if (v.getId() != R.id.btn_submit) {
			super.onClick(v);
			return;
		}
		// The text is trimmed first, so input of only spaces counts as empty and shows a toast
		// instead of being sent.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(getString(R.string.feedback_empty));
			return;
		}
		// The progress dialog opens before the request, and FeedbackCallback receives this
		// activity.
		showProgressDialog(getString(R.string.loading));
		ServiceManager.getInstance().getConversationManager().feedback(content, new FeedbackCallback(this));
	}
}
