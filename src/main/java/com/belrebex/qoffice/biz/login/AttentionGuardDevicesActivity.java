/*
 * Carries the login details through an information screen. start packs the phone, encoded password
 * and remember flag into the intent, and onCreate reads them back. The next-step button hands them
 * on unchanged to GuardDevicesCheckCodeActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * Shown for login code 325: the account only logs in on its guarded devices. Going on verifies
 * this device with a check code sent to the account's phone (GuardDevicesCheckCodeActivity).
 */
public class AttentionGuardDevicesActivity extends BaseActivity {
	private String phone;
	private String password;
	private boolean rememberPassword;

	/**
	 * @param password as ByteArrayUtils.encode gives it
	 */
	public static void start(Context context, String phone, String password, boolean rememberPassword) {
		Intent intent = new Intent(context, AttentionGuardDevicesActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("password", password);
		intent.putExtra("rememberPassword", rememberPassword);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_guard_devices);
		initBackButton();
		((TextView) findViewById(R.id.title)).setText(R.string.guard_title);
		// These extras keys must match the ones written in start; a missing remember flag reads as
		// false.
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		rememberPassword = getIntent().getBooleanExtra("rememberPassword", false);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_step) {
			GuardDevicesCheckCodeActivity.start(this, phone, password, rememberPassword);
			// finish drops this screen, so going back from the code screen does not land here.
			finish();
		} else {
			// Every other click goes to BaseActivity's handler.
			super.onClick(v);
		}
	}
}
