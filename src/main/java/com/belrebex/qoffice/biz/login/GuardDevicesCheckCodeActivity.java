/*
 * Drives the code step of device verification. onCreate reads the credentials from the intent,
 * builds the resend and voice links, starts a 30-second countdown and asks for the first SMS code.
 * The spans, timer and callbacks call back into the package-visible fields and into
 * retrieveSecond, stopCountdown and showCodeHint. The next-step click sends the typed code with
 * this device's info to verifyDevice, and onDestroy cancels any running timer.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.util.HashMap;

/**
 * Verifies this device for a guarded account: an SMS code goes to the phone on opening (again,
 * or by a voice call, from the links under the countdown). The entered code makes this device one
 * of the account's devices (GuardCheckCallback), then the login is made again
 * (GuardCheckRunnable, LoginSuccessCallback).
 */
public class GuardDevicesCheckCodeActivity extends BaseActivity {
	ILoginManager loginManager;
	String phone;
	String password;
	boolean rememberPassword;
	HashMap<String, String> savedAccounts;
	/**
	 * Chooses the text in showCodeHint: true gives the voice-call hint, false gives the SMS hint
	 * with the phone number.
	 */
	boolean isVoiceCall;
	TextView countdownView;
	TextView resendView;
	private TextView hintView;
	private EditText codeEdit;
	private CountDownTimer countDownTimer;

	public static void start(Context context, String phone, String password, boolean rememberPassword) {
		Intent intent = new Intent(context, GuardDevicesCheckCodeActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("password", password);
		intent.putExtra("rememberPassword", rememberPassword);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guard_check_code);
		initBackButton();
		((TextView) findViewById(R.id.title)).setText(R.string.guard_title);
		loginManager = ServiceManager.getInstance().getLoginManager();
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		rememberPassword = getIntent().getBooleanExtra("rememberPassword", false);
		savedAccounts = CommonUtils.loadRememberedAccount();
		hintView = (TextView) findViewById(R.id.guard_code_hint);
		codeEdit = (EditText) findViewById(R.id.register_checkcode);
		countdownView = (TextView) findViewById(R.id.code_message);
		resendView = (TextView) findViewById(R.id.can_not_get_text);
		findViewById(R.id.next_step).setOnClickListener(this);

		// The same links as on the register screen: "resend" at 7-11, "voice" at 12-16.
		ResendCheckCodeSpan resendSpan = new ResendCheckCodeSpan(this);
		// The can_not_get_checkcode text must be at least 16 characters long in every language, or
		// setSpan throws IndexOutOfBoundsException.
		SpannableString spanString = new SpannableString(getString(R.string.can_not_get_checkcode));
		int linkColor = getResources().getColor(R.color.s_text_link_color);
		spanString.setSpan(resendSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(linkColor), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new VoiceCheckCodeSpan(this), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(linkColor), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the clickable spans in a TextView do not respond to taps.
		resendView.setMovementMethod(LinkMovementMethod.getInstance());
		resendView.setText(spanString);

		showCodeHint();
		// The countdown starts before the request, so the links stay hidden while the first code
		// is on its way; a failed request cuts it short through stopCountdown.
		retrieveSecond(30000L);
		loginManager.getCheckCode(phone, 1, new ResendCheckCodeCallback(resendSpan, this));
	}

	/**
	 * Counts down before a code can be asked for again; the links show when it ends.
	 */
	void retrieveSecond(long time) {
		// Cancelling the old timer first keeps only one countdown running; otherwise two timers
		// would both tick on the same views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		resendView.setVisibility(View.GONE);
		countDownTimer = new CodeCountDownTimer(this, time, 1000L).start();
	}

	/**
	 * A failed request ends the countdown at once, so the user can ask again.
	 */
	void stopCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			// cancel alone does not call onFinish, so it is called by hand to run the timer's end
			// step at once.
			countDownTimer.onFinish();
		}
	}

	void showCodeHint() {
		hintView.setText(isVoiceCall ? getString(R.string.call_to_get_voice_code)
				: getString(R.string.guard_code_sent, phone));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_step) {
			// The code is trimmed, so input made only of spaces counts as empty and is refused
			// with a toast.
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast(getString(R.string.checkcode_hint));
				return;
			}
			showLoading();
			// GuardCheckCallback gets this activity twice, as the screen and as its context.
			loginManager.verifyDevice(phone, code, CommonUtils.buildDeviceInfo(this), new GuardCheckCallback(this, this));
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// Cancelling here stops the ticks from touching views of a destroyed screen.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
