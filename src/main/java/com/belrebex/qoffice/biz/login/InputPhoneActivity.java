/*
 * Collects the phone number for registering or for setting a password. start opens this screen for
 * a result with request code 111, and onCreate picks the title from the type extra and fills in
 * any phone it was given. The next-step click checks the length and the network, shows loading and
 * asks for a check code; PhoneInputCallback takes it from there. onActivityResult passes a
 * RESULT_OK back to the caller.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.PhoneEditText;
import com.belrebex.uban.R;

/**
 * First step of registering (TYPE_MASHENG) or setting a password (TYPE_OTHER): the phone number.
 * Next has an SMS check code sent to it; the phone's user id that comes back opens
 * RegisterActivity. When that finishes with RESULT_OK, this screen passes it on to the login
 * screen and closes.
 */
public class InputPhoneActivity extends BaseActivity {
	PhoneEditText phoneEdit;
	int registerType;

	public static void start(Activity context, String phone, int type) {
		Intent intent = new Intent(context, InputPhoneActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, 111);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone);
		initBackButton();
		// A missing type extra falls back to TYPE_OTHER, which gives the set-password title.
		registerType = getIntent().getIntExtra("type", LoginActivity.TYPE_OTHER);
		((TextView) findViewById(R.id.title)).setText(registerType == LoginActivity.TYPE_MASHENG
				? R.string.register : R.string.login_set_password);
		phoneEdit = (PhoneEditText) findViewById(R.id.tvPhone);
		phoneEdit.setClearView(findViewById(R.id.clear_phone_number));
		String phone = getIntent().getStringExtra("phone");
		if (phone != null) {
			phoneEdit.setText(phone);
			// The cursor goes after the filled-in number, so typing continues at its end.
			phoneEdit.setSelection(phoneEdit.getText().length());
		}
		findViewById(R.id.clear_phone_number).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_phone_number:
			phoneEdit.setText("");
			break;
		case R.id.next_step:
			// The number must be exactly 11 characters; with 10 or 12 the user gets the
			// wrong-number toast and no request is made.
			String phone = phoneEdit.getPhoneNumber();
			if (phone.length() != 11) {
				showToast(getString(R.string.input_phone_wrong));
			} else if (!NetworkUtils.isConnected(this)) {
				showToast(getString(R.string.no_network));
			} else {
				showLoading();
				ServiceManager.getInstance().getLoginManager().getCheckCode(phone, 1,
						new PhoneInputCallback(this, this, phone));
			}
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request code 111 is passed on; any other result leaves this screen
		// open.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
