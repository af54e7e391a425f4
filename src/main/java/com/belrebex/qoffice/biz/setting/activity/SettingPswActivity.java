/*
 * Changes the login password. ButterKnife binds the three fields and the finish button, and the
 * button starts disabled. One PswTextWatcher and one PswFocusListener are shared by all three
 * fields. A click runs setPsw, which checks that the two new entries agree. It then sends the old
 * and new passwords, each trimmed and passed through ByteArrayUtils.encode, to the login manager
 * with a PswModifyCallback.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * Changes the login password: the old one and the new one twice, each at least 8 characters.
 */
public class SettingPswActivity extends BasicSettingActivity {

	@Bind(R.id.etOldPsw)
	EditText etOldPsw;
	@Bind(R.id.etPsw)
	EditText etPsw;
	@Bind(R.id.etConfirm)
	EditText etConfirm;
	@Bind(R.id.line0)
	View line0;
	@Bind(R.id.line1)
	View line1;
	@Bind(R.id.line2)
	View line2;
	@Bind(R.id.btn_finish)
	TextView btnFinish;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SettingPswActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_psw);
		// Must follow setContentView so the ids resolve, and come before the bound fields are used
		// below.
		ButterKnife.bind(this);
		initTitleBar();
		btnFinish.setEnabled(false);
		PswTextWatcher watcher = new PswTextWatcher(this);
		PswFocusListener focusListener = new PswFocusListener(this);
		for (EditText edit : new EditText[]{etOldPsw, etPsw, etConfirm}) {
			edit.addTextChangedListener(watcher);
			edit.setOnFocusChangeListener(focusListener);
		}
	}

	@OnClick(R.id.btn_finish)
	void setPsw() {
		String password = etPsw.getText().toString().trim();
		// Both entries are compared after trimming, so "abc " and "abc" count as the same; a
		// mismatch only toasts and sends no request.
		if (!password.equals(etConfirm.getText().toString().trim())) {
			showToast(getString(R.string.two_password_different));
			return;
		}
		showProgressDialog(getString(R.string.loading));
		ServiceManager.getInstance().getLoginManager().modifyPassword(
				ByteArrayUtils.encode(etOldPsw.getText().toString().trim()), ByteArrayUtils.encode(password),
				new PswModifyCallback(this, this));
	}
}
