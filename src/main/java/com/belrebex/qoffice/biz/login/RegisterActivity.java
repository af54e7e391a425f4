/*
 * Completes registration or password setup for a phone number. onCreate shows the phone, starts a
 * 30-second resend countdown and attaches RegisterInputWatcher to the inputs. On submit the
 * passwords are checked, then either a new user is registered with a name or, when a userId was
 * passed, the check code is verified; onRegisterSuccess then logs in with the new password. The
 * callbacks reach saveAccount through access$5500, which writes the same remembered-account store
 * LoginActivity reads, and restart the countdown through access$4100.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
	String userId;
	String phone;
	ILoginManager loginManager;
	private LoginParams accountInfo;
	private CountDownTimer countDownTimer;

	@Bind(R.id.title)
	TextView mTitleView;
	@Bind(R.id.phone_number)
	TextView mPhoneNumberView;
	@Bind(R.id.register_username)
	EditText mUserNameView;
	@Bind(R.id.register_checkcode)
	EditText mCodeView;
	@Bind(R.id.register_passwod_1)
	EditText mPasswordFirst;
	@Bind(R.id.register_passwod_2)
	EditText mPasswordSecond;
	@Bind(R.id.name_devide_1)
	View devide1;
	@Bind(R.id.name_devide_2)
	View devide2;
	@Bind(R.id.next_step)
	View mSubmitView;
	@Bind(R.id.display_password)
	SwitchButton mDisplayView;
	@Bind(R.id.code_message)
	TextView mCodeMessage;
	@Bind(R.id.can_not_get_text)
	TextView mCanNotGetText;

	/**
	 * TYPE_MASHENG titles the screen as registration and any other value as password setup; the
	 * value defaults to TYPE_OTHER when the extra is absent.
	 */
	private int registerType;

	private TextWatcher inputWatcher = new RegisterInputWatcher(this);

	// 供同包的回调类调用私有方法
	static void access$4100(RegisterActivity activity, long time) {
		activity.startCountdown(time);
	}

	static void access$5500(RegisterActivity activity, String account, String realPasswordString) {
		activity.saveAccount(account, realPasswordString);
	}

	public static void start(Activity context, String phone, String userId, int type) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("userId", userId);
		intent.putExtra("type", type);
		// Request code 111 is the one LoginActivity.onActivityResult finishes on.
		context.startActivityForResult(intent, 111);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ButterKnife.bind(this);
		initBackButton();
		checkGestureLock();
		// The next button starts disabled until the inputs are filled.
		mSubmitView.setEnabled(false);
	}

	private void checkGestureLock() {
		loginManager = ServiceManager.getInstance().getLoginManager();
		accountInfo = CommonUtils.buildDeviceInfo(RegisterActivity.this);
		phone = getIntent().getStringExtra("phone");
		userId = getIntent().getStringExtra("userId");
		registerType = getIntent().getIntExtra("type", LoginActivity.TYPE_OTHER);
		String show = phone;
		// Phones of 11 or more characters are grouped 3, 4 and the rest for display, so
		// "12345678901" shows as "123 4567 8901"; shorter values show unchanged.
		if (phone.length() >= 11) {
			show = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length());
		}
		mPhoneNumberView.setText(show);
		// A known userId hides the name field and its dividers and leaves the name unwatched;
		// without a userId the user must type a name.
		if (!TextUtils.isEmpty(userId)) {
			mUserNameView.setVisibility(View.GONE);
			devide1.setVisibility(View.GONE);
			devide2.setVisibility(View.GONE);
		} else {
			mUserNameView.addTextChangedListener(inputWatcher);
		}
		setupLinkSpans();

		mDisplayView.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		// The resend options stay hidden for the first 30000 ms, that is 30 seconds.
		startCountdown(30000);

		if (registerType == LoginActivity.TYPE_MASHENG) {
			mTitleView.setText(R.string.register);
		} else {
			mTitleView.setText(R.string.login_set_password);
		}
		mPasswordFirst.addTextChangedListener(inputWatcher);
		mPasswordSecond.addTextChangedListener(inputWatcher);
		mCodeView.addTextChangedListener(inputWatcher);
	}

	final void checkGestureOnStop() {
		String password1 = mPasswordFirst.getText().toString().replace(" ", "");
		String password2 = mPasswordSecond.getText().toString().replace(" ", "");
		String code = mCodeView.getText().toString().replace(" ", "");
		// Enables next only when both passwords and the code are non-empty after removing spaces,
		// plus a non-blank name while the name field is visible.
		if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2) || TextUtils.isEmpty(code)) {
			mSubmitView.setEnabled(false);
		} else {
			if (mUserNameView.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
				mSubmitView.setEnabled(false);
			} else {
				mSubmitView.setEnabled(true);
			}

		}
	}

	@OnClick(R.id.next_step)
	void compelete() {
		String password1 = mPasswordFirst.getText().toString().replace(" ", "");
		String password2 = mPasswordSecond.getText().toString().replace(" ", "");
		String code = mCodeView.getText().toString().replace(" ", "");
		// Checks run in order: the two passwords must match, then the password must have at least
		// 8 ASCII letters or digits and be neither all letters nor all digits ("abc12345" passes,
		// while "abcdefgh" and "abc123" fail), then new users must give a name.
		if (!password1.equals(password2)) {
			showToast(getString(R.string.two_password_different));
			return;
		}
		if (!password1.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
			showToast(getString(R.string.need_number_and_word));
			return;
		}
		// Without a userId a new account is registered with the name, which must pass
		// isLettersOrChinese; with a userId the code is verified for that user. Both paths send
		// the plain password1.
		if (TextUtils.isEmpty(userId)) {
			String name = mUserNameView.getText().toString().replaceAll(" ", "");
			if (TextUtils.isEmpty(name)) {
				showToast(getString(R.string.name_not_null));
				return;
			}
			if (CommonUtils.isLettersOrChinese(name)) {
				showLoading();
				loginManager.register(phone, name, password1, code, new RegisterPhoneCallback(this,
						RegisterActivity.this, password1));
			} else {
				showToast(getString(R.string.name_not_good));
			}
			return;
		}
		showLoading();
		loginManager.verifyCheckCode(userId, code, phone, password1, accountInfo, new RegisterPhoneCheckCallback(this,
				RegisterActivity.this, password1));
		return;
	}

	final void onRegisterSuccess(String password) {
		dismissProgress();
		// Any stored token is cleared by logout before the login with the new password.
		if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
			AccountManager.getInstance().logout();
		}

		loginWithPassword(password);

	}

	private void setupLinkSpans() {
		String all = getString(R.string.can_not_get_checkcode);
		SpannableString spanString = new SpannableString(all);
		ClickableSpan voiceLink = new ResendCodeSpan(this);
		// Character ranges 7 to 11 and 12 to 16 of the string become the resend link and the
		// voice-code link, each also coloured. These offsets are fixed, so they must stay in line
		// with the resource text.
		spanString.setSpan(voiceLink, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.s_text_link_color));
		spanString.setSpan(span, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		VoiceCodeSpan voiceSpan = new VoiceCodeSpan(this);
		spanString.setSpan(voiceSpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.s_text_link_color));
		spanString.setSpan(span2, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		mCanNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
		mCanNotGetText.setText(spanString);
	}

	private void startCountdown(long time) {
		// Any running timer is cancelled first so only one countdown ticks; the resend text is
		// hidden while the new timer runs, which ticks every 1000 ms.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		mCanNotGetText.setVisibility(View.GONE);
		ResendCountdown countdown = new ResendCountdown(this, time, 1000);
		countDownTimer = countdown;
		countdown.start();
	}

	public void logTopActivity() {
		if (NetworkUtils.isConnected(this)) {
			showLoading();
			// Requests a new check code for the phone when online; offline, only a toast is shown.
			loginManager.getCheckCode(phone, 1, new RegisterTokenCallback(this, this));
		} else {
			showToast(getString(R.string.no_network));
		}
	}

	private void loginWithPassword(String password) {
		showLoadingMessage(getString(R.string.login_loading));
		// The login sends the encoded password, as LoginActivity does, together with the device
		// info built in checkGestureLock.
		String realPasswordString = ByteArrayUtils.encode(password);
		loginManager.login(phone, realPasswordString, accountInfo, false, new RegisterSuccessCallback(this,
				RegisterActivity.this, password));
	}

	private void saveAccount(String account, String realPasswordString) {
		HashMap<String, String> savedAccounts = CommonUtils.loadRememberedAccount();
		boolean hasSaved = false;
		// An existing entry for the account is removed and replaced, so the stored password
		// becomes this one, and the account becomes the last login that LoginActivity restores.
		for (String item : savedAccounts.keySet()) {
			if (item.equals(account)) {
				hasSaved = true;
			}
		}
		if (hasSaved) {
			savedAccounts.remove(account);
		}
		savedAccounts.put(account, realPasswordString);

		CommonUtils.saveRememberedAccount(savedAccounts);

		AppPrefs.getInstance().putString("lastestLoginAccount", account);
	}

}
