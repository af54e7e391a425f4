/*
 * Drives the login screen: onCreate either forwards an already signed-in user to MainActivity or
 * builds the phone and password form, restores the last account and its saved password, and keeps
 * the submit button in step with the inputs through the watcher and focus listener classes.
 * Submitting checks the network, encodes the password and calls ILoginManager.login with a
 * LoginCallback, which reports back through the static access$ methods to onLoginSuccess or
 * handleLoginCode. savedAccounts, passwordEncrypted and submitted are shared across these steps.
 * On success the remembered accounts and the last account are written back to preferences before
 * the screen routes on and finishes.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.framework.event.CloseLoginEvent;
import com.belrebex.framework.event.InitLogisticsEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.PhoneEditText;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Account types handed to InputPhoneActivity; RegisterActivity reads the same values from its
	 * "type" extra and titles its screen as registration for TYPE_MASHENG and as password setup
	 * otherwise.
	 */
	public static final int TYPE_MASHENG = 1;
	public static final int TYPE_OTHER = 2;
	/**
	 * Preference key removed after a login started from the submit button.
	 */
	private static final String USER_TAB_KEY = "user_tab";
	PhoneEditText phoneEdit;
	EditText passwordEdit;
	private Button submitButton;
	ImageView clearPhoneButton;
	ImageView clearPasswordButton;
	CheckBox rememberPasswordBox;
	private RelativeLayout bottomLayout;
	/**
	 * Set only by the submit button, so onLoginSuccess clears USER_TAB_KEY only for logins started
	 * there.
	 */
	private boolean submitted;
	ILoginManager loginManager;
	/**
	 * Non-null when opened via startWithPhone; it forces the form even with a valid token and,
	 * when equal to "handLock", sends a matching-account login to lock setup.
	 */
	private String fromWhere;
	private String phone;
	ConfirmDialog loginDialog;
	ListDialog helpMenuDialog;
	View loginContainer;
	AvatarImageView userHeadView;
	private TextView cannotLoginView;
	boolean keyboardShown;
	/**
	 * When true the password field already holds the encoded string, as restored from
	 * savedAccounts, so checkGestureOnStop sends it without encoding it again.
	 */
	boolean passwordEncrypted;
	private String lastAccount;
	/**
	 * Maps account to stored password; the value is the encoded password, or an empty string when
	 * the account was saved without remembering it.
	 */
	HashMap<String, String> savedAccounts;

	private TextView newUserView;
	private ForwardMessageVo forwardMessage;

	// 供同包的回调类调用私有方法
	static void access$4700(LoginActivity activity, String userId) {
		activity.loadUserHead(userId);
	}

	static void access$5500(LoginActivity activity, String account, String realPasswordString) {
		activity.onLoginSuccess(account, realPasswordString);
	}

	static boolean access$5600(LoginActivity activity, int errorCode, String account, String realPasswordString) {
		return activity.handleLoginCode(errorCode, account, realPasswordString);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 仅仅打开新用户注册界面
	 * 
	 * @param context
	 */
	public static void startRegister(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// When this flag is set, onCreate opens InputPhoneActivity straight away, on top of the
		// login form.
		intent.putExtra("register", true);
		context.startActivity(intent);
	}

	/**
	 * 带来源和手机号打开登录界面
	 * 
	 * @param context
	 * @param from
	 * @param phone
	 */
	public static void startWithPhone(Context context, String from, String phone) {
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TOP clears any activities above an existing LoginActivity in the task, so the
		// login screen is brought back rather than stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromWhere", from);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	public static void startWithMessage(Context context, ForwardMessageVo vo) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("messageVo", vo);
		context.startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, which also runs on the path where onCreate
		// finishes early.
		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		EventBus.getDefault().register(this);
		loginManager = ServiceManager.getInstance().getLoginManager();
		String token = AccountManager.getInstance().getToken();
		forwardMessage = (ForwardMessageVo) getIntent().getParcelableExtra("messageVo");
		fromWhere = getIntent().getStringExtra("fromWhere");
		// Opening with a source clears the rememberedAccountInfo preference, and this happens
		// before savedAccounts is loaded below.
		if (fromWhere != null) {
			AppPrefs.getInstance().putString("rememberedAccountInfo", "");
		}

		phone = getIntent().getStringExtra("phone");

		savedAccounts = CommonUtils.loadRememberedAccount();

		// A stored token skips the form only when no source was passed, so startWithPhone callers
		// always see the form.
		if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(fromWhere)) {
			// 跳转
			MainActivity.start(this);
			finish();
		} else {
			boolean register = getIntent().getBooleanExtra("register", false);
			// This runs before logTopActivity binds the views, so openInputPhone finds phoneEdit
			// null and passes an empty phone.
			if (register) {
				openInputPhone();
			}
			logTopActivity();
			placeholder();
		}
	}

	private void placeholder() {
	}

	/**
	 * 第一次初始化信息
	 */
	public void logTopActivity() {
		// 初始化界面元素
		newUserView = (TextView) findViewById(R.id.tv_new_user);
		newUserView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.ib_submit);
		submitButton.setOnClickListener(this);
		phoneEdit = (PhoneEditText) findViewById(R.id.tvPhone);
		passwordEdit = (EditText) findViewById(R.id.tvPasswd);
		userHeadView = (AvatarImageView) findViewById(R.id.userHead);
		userHeadView.setTextSize(18f);
		userHeadView.setImageDrawable(getResources().getDrawable(R.drawable.default_userhead));
		clearPhoneButton = (ImageView) findViewById(R.id.clear_phone_number);
		clearPhoneButton.setOnClickListener(this);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password_content);
		clearPasswordButton.setOnClickListener(this);
		rememberPasswordBox = (CheckBox) findViewById(R.id.remember_passwd);
		rememberPasswordBox.setOnClickListener(this);
		rememberPasswordBox.setOnCheckedChangeListener(new RememberCheckChangeListener(this));
		bottomLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutBottom);
		bottomLayout.setOnClickListener(this);

		phoneEdit.setOnFocusChangeListener(phoneFocusListener);
		phoneEdit.setTextWatcher(phoneWatcher);
		phoneEdit.setClearView(clearPhoneButton);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);
		passwordEdit.addTextChangedListener(passwordWatcher);
		cannotLoginView = (TextView) findViewById(R.id.tv_cannot_login);
		cannotLoginView.setOnClickListener(this);
		// The last account is restored first, then an explicit phone extra overwrites the phone
		// field, and only then does the button state reflect both.
		restoreLastAccount();
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
		}
		updateSubmitState();
		// Both clear buttons start hidden even when restored text is present.
		clearPhoneButton.setVisibility(View.GONE);
		clearPasswordButton.setVisibility(View.GONE);

		loginContainer = findViewById(R.id.rlLoginContainer);
		loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
	}

	/**
	 * 恢复最近一次登录的账号，密码
	 */
	private void restoreLastAccount() {
		lastAccount = AppPrefs.getInstance().getString("lastestLoginAccount");
		// Only an 11-character account is restored. The password is filled and the remember box
		// checked only when the saved entry is non-empty, so an account saved unchecked restores
		// just the phone.
		if (lastAccount != null && lastAccount.length() == 11) {
			phoneEdit.setText(lastAccount);
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
			for (String userId : savedAccounts.keySet()) {
				if (userId.equals(lastAccount)) {
					String password = savedAccounts.get(lastAccount);
					if (!TextUtils.isEmpty(password)) {
						passwordEdit.setText(password);
						rememberPasswordBox.setChecked(true);
					}
				}
			}
		}
	}

	private void loadUserHead(String userId) {
		// The "users" entry holds photo, dash, name: for "p-Ann" the photo is "p" and the name
		// "Ann", while a trailing dash as in "p-" gives an empty name; an empty entry falls back
		// to the default avatar.
		String str = AppPrefs.getInstance().readString(this, "users", userId, "");
		if (!TextUtils.isEmpty(str)) {
			String photo = str.split("-")[0];
			String name = str.indexOf("-") < str.length() - 1 ? str.split("-")[1] : "";
			userHeadView.setAvatar(name, photo);
		} else {
			userHeadView.setImageDrawable(getResources().getDrawable(R.drawable.default_userhead));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 is the one RegisterActivity.start uses, and an OK result for it closes
		// the login screen as well.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 111:
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 输入框监听
	 */
	private TextWatcher phoneWatcher = new PhoneNumberWatcher(this);
	private TextWatcher passwordWatcher = new LoginPasswordWatcher(this);

	private View.OnFocusChangeListener phoneFocusListener = new LoginPhoneFocusListener(this);
	private View.OnFocusChangeListener passwordFocusListener = new LoginPasswordFocusListener(this);

	/**
	 * 更新按钮状态
	 */
	final void updateSubmitState() {
		// The button is enabled only for more than 10 phone characters (at least 11) and a
		// non-blank password; disabling also resets the text colour, while enabling leaves the
		// colour as it is.
		int phone = phoneEdit.getPhoneNumber().length();
		int password = passwordEdit.getText().toString().trim().length();

		if (phone > 10 && password > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
			Resources res = getResources();
			submitButton.setTextColor(res.getColor(R.color.btn_enter_text));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_submit:
			MobclickAgent.onEvent(this, "loginbutton_click");
			DataClick.onEvent(1);

			// Marks the login as user-started for onLoginSuccess, before the network check and the
			// request.
			submitted = true;
			checkGestureLock();
			break;

		case R.id.RelativeLayoutBottom:
			// Tapping the bottom row toggles the box, which fires RememberCheckChangeListener just
			// as a direct tap on the box does.
			rememberPasswordBox.setChecked(!rememberPasswordBox.isChecked());
			break;
		case R.id.clear_phone_number:
			phoneEdit.setText("");
			clearPhoneButton.setVisibility(View.GONE);
			break;
		case R.id.clear_password_content:
			passwordEdit.setText("");
			clearPasswordButton.setVisibility(View.GONE);
			break;
		case R.id.tv_new_user:
			openInputPhone();
			break;
		case R.id.tv_cannot_login:
			MobclickAgent.onEvent(this, "cannotloginbutton_click");
			DataClick.onEvent(3);
			// The help menu dialog is built on the first tap and reused on later taps.
			if (helpMenuDialog == null) {
				String[] menus = getResources().getStringArray(R.array.login_help_menu);
				helpMenuDialog = new ListDialog(this, menus, new LoginMenuClickListener(this));
			}
			helpMenuDialog.show();
			break;
		}

	}

	private void openInputPhone() {
		String text = "";
		if (phoneEdit != null && phoneEdit.getText() != null) {
			text = phoneEdit.getText().toString();
		}
		// The account type comes from AccountManager, so InputPhoneActivity gets TYPE_MASHENG or
		// TYPE_OTHER.
		if (AccountManager.getInstance().isMasheng()) {
			InputPhoneActivity.start(LoginActivity.this, text, LoginActivity.TYPE_MASHENG);
		} else {
			InputPhoneActivity.start(LoginActivity.this, text, LoginActivity.TYPE_OTHER);
		}
	}

	public void checkGestureLock() {
		// The keyboard is hidden whether or not the network is available; without a connection
		// only a toast is shown and no request is made.
		hideKeyboard();
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.show(LoginActivity.this, getString(R.string.no_network));
		} else {
			checkGestureOnStop();
		}
	}

	public void checkGestureOnStop() {
		// Spaces are stripped from the account and the password is trimmed; an empty password
		// stops here with a toast, before any loading message appears.
		String account = phoneEdit.getText().toString().replace(" ", "");
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.need_number_and_word));
			return;
		}
		showLoadingMessage(getString(R.string.login_loading));
		// realPasswordString is the value sent and the value LoginCallback passes back for saving:
		// the encoded password, or the field text unchanged when passwordEncrypted is set. The
		// plain password also goes to the callback.
		String realPasswordString = password;
		if (!passwordEncrypted) {
			realPasswordString = ByteArrayUtils.encode(password);
		}
		LoginParams infoParams = CommonUtils.buildDeviceInfo(LoginActivity.this);

		loginManager.login(account, realPasswordString, infoParams, false, new LoginCallback(this, LoginActivity.this,
				account, realPasswordString, password, infoParams));

	}

	private boolean handleLoginCode(int errorCode, final String account, final String realPasswordString) {
		// Returns true when the error code is one of the three handled here: 325 opens
		// AttentionGuardDevicesActivity with the account, the encoded password and the remember
		// choice; 327 asks for a password to be set; 328 shows the no-permission dialog. Any other
		// code returns false.
		if (errorCode == 325) {
			AttentionGuardDevicesActivity.start(LoginActivity.this, account, realPasswordString,
					rememberPasswordBox.isChecked());
			return true;
		}
		if (errorCode == 327) {
			showSetPasswordDialog();
			return true;
		}

		if (errorCode == 328) {
			showNoPermissionDialog();
			return true;
		}

		return false;
	}

	private void onLoginSuccess(final String account, final String realPasswordString) {
		dismissProgress();
		if (submitted) {
			// USER_TAB_KEY is dropped only after a login started from the submit button.
			AppPrefs.getInstance().getEditor().remove(USER_TAB_KEY).apply();
		}
		// A checked box stores the encoded password for the account and an unchecked one stores an
		// empty string, so the account stays in the map either way; the map and the last account
		// are then persisted.
		if (rememberPasswordBox.isChecked()) {

			if (!savedAccounts.containsKey(account)) {
				savedAccounts.put(account, realPasswordString);
			} else {
				savedAccounts.remove(account);
				savedAccounts.put(account, realPasswordString);
			}
		} else {
			savedAccounts.put(account, "");
		}
		CommonUtils.saveRememberedAccount(savedAccounts);
		AppPrefs.getInstance().putString("lastestLoginAccount", account);
		// Routing order: a "handLock" source whose phone equals the logged-in account goes to lock
		// setup; otherwise a pending forwarded message opens the chat picker; otherwise
		// InitLogisticsEvent is posted and MainActivity started. The screen finishes in every
		// case.
		if (fromWhere != null && fromWhere.equals("handLock") && phone.equals(account)) {
			LockSetupActivity.start(this, "login");
		} else {
			if (forwardMessage != null) {
				SelectChatActivity.startForward(LoginActivity.this, forwardMessage);
			} else {
				EventBus.getDefault().post(new InitLogisticsEvent());
				MainActivity.start(LoginActivity.this);
			}
		}

		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Lets any EventBus poster close this screen on the main thread while it is registered.
	 */
	public void onEventMainThread(CloseLoginEvent event) {
		finish();
	}

	private void showNoPermissionDialog() {
		// The confirm button, labelled to contact a manager, is handled by LoginConfirmListener.
		ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, new LoginConfirmListener(this));
		dialog.setContent(getString(R.string.nopremission), getString(R.string.nopremission_connectmanager));
		dialog.setConfirmText(getString(R.string.connectmanager));
		dialog.show();
	}

	private void showSetPasswordDialog() {
		ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, new ConfirmInputPhoneListener(this));
		dialog.setContent(getString(R.string.please_set_password), "");
		// This path is reached from a login callback, so the dialog is shown only if the activity
		// has not been destroyed by then.
		if (!isActivityDestroyed()) {
			dialog.show();
		}
	}

}
