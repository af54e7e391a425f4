/*
 * Edits the SMS signature settings: loadSettings copies the stored switch state and text into the
 * views, and saveSettings copies them back.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

/**
 * The SMS signature: on or off ("msg_sign") and its text ("MsgSignCustom").
 */
public class MsgSignSettingActivity extends BasicSettingActivity {

	private SwitchButton btnMsgSign;
	private EditText etMsgSign;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MsgSignSettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_sign_setting);
		initTitleBar();
		btnMsgSign = (SwitchButton) findViewById(R.id.switch_btn_msg_sign);
		etMsgSign = (EditText) findViewById(R.id.et_msg_sign);
	}

	@Override
	protected void loadSettings() {
		// These read and write the inherited prefs field, not AppPrefs.getUserPrefs as
		// IPSettingActivity does.
		btnMsgSign.setChecked(prefs.getBoolean("msg_sign"));
		etMsgSign.setText(prefs.getString("MsgSignCustom"));
	}

	@Override
	protected void saveSettings() {
		prefs.putBoolean("msg_sign", btnMsgSign.isChecked());
		// The text is stored trimmed, so an empty or blank field stores an empty string,
		// independently of the switch.
		prefs.putString("MsgSignCustom", etMsgSign.getText().toString().trim());
	}
}
