/*
 * Shows one open account's details and lets the user follow it, open its chat, view its message
 * history and set its message and top switches. onCreate reads the extras, binds the views and
 * calls loadDetail. loadDetail draws a passed or cached account at once and always asks the
 * network for a fresh one, and AccountDetailCallback redraws only when that detail has changed.
 * Every refreshViews starts a follow check whose callback calls setFollowed, which shows or hides
 * the follow-only controls and binds the switches. The helper callbacks and listeners in this
 * package work on the package-private account, accountManager and moreDialog fields.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.service.openaccount.impl.OpenAccountManager;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.openaccount.popup.MoreInfoPopup;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

public class OpenAccountDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys; EXTRA_FROM_CHAT is set only by startByOpenId, and only when the caller is
	 * a ChatDetailActivity.
	 */
	private static final String EXTRA_OPEN_ID = "OPENID";
	private static final String EXTRA_ACCOUNT = "OpenAccountVo";
	private static final String EXTRA_FROM_CHAT = "enActivity";

	/**
	 * Preference key prefixes joined with openId, for example "message" plus openId.
	 * MuteSwitchListener and TopSwitchListener write the same literal prefixes, so these values
	 * must stay equal to them.
	 */
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_TOP = "top";


	private TextView nameView;
	private TextView introduceView;
	private TextView companyView;
	private TextView titleView;
	private TextView addressView;
	private TextView phoneView;
	private AvatarImageView avatar;
	private Button submitButton;
	private SwitchButton muteSwitch;
	private SwitchButton topSwitch;
	private View historyView;
	private View moreButton;
	private View settingView;

	/**
	 * Comes from the extra, and loadDetail overwrites it with account.openId whenever an account
	 * is available.
	 */
	private String openId;
	boolean fromChat = false;

	/**
	 * Changed only through setFollowed; it decides what the submit button does and which history
	 * event is logged.
	 */
	private boolean followed;
	OpenAccountVo account;
	OpenAccountManager accountManager;
	IConversationManager conversationManager;

	private MoreInfoPopup moreMenu;
	/**
	 * Both menu actions share this field and build a dialog only when it is null; canceling a
	 * dialog resets it to null.
	 */
	ConfirmDialog moreDialog;

	public static void start(Context context, com.belrebex.framework.vo.openaccount.OpenAccountVo vo) {
		Intent intent = new Intent(context, OpenAccountDetailActivity.class);
		// The whole account goes in as a Serializable extra, so loadDetail can draw it without a
		// cache lookup.
		intent.putExtra(EXTRA_ACCOUNT, vo);
		context.startActivity(intent);
	}

	public static void startByOpenId(Context context, String openId) {
		Intent intent = new Intent(context, OpenAccountDetailActivity.class);
		intent.putExtra(EXTRA_OPEN_ID, openId);
		if (context instanceof ChatDetailActivity) {
			intent.putExtra(EXTRA_FROM_CHAT, true);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openaccountdetail);

		// initData and initViews must run before loadDetail, which reads these fields and may draw
		// into the views at once.
		initData();
		initBackButton();
		initViews();
		loadDetail();

		conversationManager = ServiceManager.getInstance().getConversationManager();
	}

	private void initData() {
		accountManager = (OpenAccountManager) ServiceManager.getInstance().getOpenAccountManager();
		account = (OpenAccountVo) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
		openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
		fromChat = getIntent().getBooleanExtra(EXTRA_FROM_CHAT, false);
	}

	private void initViews() {
		moreButton = findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		avatar = (AvatarImageView) findViewById(R.id.as_icon);
		nameView = (TextView) findViewById(R.id.as_name);
		introduceView = (TextView) findViewById(R.id.as_introduce);
		companyView = (TextView) findViewById(R.id.as_compangname);
		phoneView = (TextView) findViewById(R.id.as_kefuPhone);
		settingView = findViewById(R.id.as_setting);
		muteSwitch = (SwitchButton) findViewById(R.id.as_recivemessage);
		topSwitch = (SwitchButton) findViewById(R.id.as_topaccount);
		historyView = findViewById(R.id.is_historyitem);
		historyView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.ib_submit);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.as_titlecontent);
		addressView = (TextView) findViewById(R.id.as_addr);
	}

	private void loadDetail() {
		// The cache is consulted only when no account was passed and an openId is present.
		if (account == null && !StringUtils.isEmpty(openId)) {
			account = accountManager.getDetail(openId);
		}

		if (account != null) {
			// Keeps openId in step with the account, so the preference keys and the history link
			// use the account's id.
			openId = account.openId;
			refreshViews();
		}
		// Runs in every case; AccountDetailCallback replaces the account and redraws only when the
		// fetched detail differs.
		accountManager.getDetailFromNet(openId, new AccountDetailCallback(this, this));

	}

	final void refreshViews() {
		if (account != null) {
			// The service phone row and its two dividers are shown or hidden together, and the
			// address row below follows the same rule.
			if (StringUtils.isEmpty(account.serviceTelephone)) {
				findViewById(R.id.as_kefu).setVisibility(View.GONE);
				findViewById(R.id.kefu_divider).setVisibility(View.GONE);
				findViewById(R.id.kefu_divider2).setVisibility(View.GONE);
			} else {
				findViewById(R.id.kefu_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.kefu_divider2).setVisibility(View.VISIBLE);
				findViewById(R.id.as_kefu).setVisibility(View.VISIBLE);
				phoneView.setText(account.serviceTelephone);
			}
			if (StringUtils.isEmpty(account.address)) {
				findViewById(R.id.add_divider).setVisibility(View.GONE);
				findViewById(R.id.add_divider2).setVisibility(View.GONE);
				findViewById(R.id.addr_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.add_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.add_divider2).setVisibility(View.VISIBLE);
				findViewById(R.id.addr_layout).setVisibility(View.VISIBLE);
				addressView.setText(account.address);
			}

			titleView.setText(account.name);
			nameView.setText(account.name);
			if (!StringUtils.isEmpty(account.introduce)) {
				introduceView.setText(account.introduce);
				introduceView.setVisibility(View.VISIBLE);
			} else {
				introduceView.setVisibility(View.GONE);
			}
			companyView.setText(account.owner);
			avatar.loadAvatarUrl("", account.logoUrl);
		}
		// Each redraw starts a follow check whose callback calls setFollowed, which updates the
		// controls and switches.
		accountManager.checkOpenAccount(account.openId, new AccountCheckCallback(this, this));
	}

	/**
	 * 设置开关
	 */
	private void bindSwitches() {
		// Binds only while the settings area is visible; setFollowed(true) makes it visible just
		// before calling here.
		if (settingView.getVisibility() == View.VISIBLE) {
			muteSwitch.setOnCheckedChangeListener(new MuteSwitchListener(this));
			// With nothing stored, the message switch starts checked and the top switch unchecked.
			// setFollowed(false) removes both keys, so a later follow starts again from these
			// defaults.
			muteSwitch.setChecked(AppPrefs.getInstance().getBoolean(KEY_MESSAGE + openId, true));

			topSwitch.setOnCheckedChangeListener(new TopSwitchListener(this));
			topSwitch.setChecked(AppPrefs.getInstance().getBoolean(KEY_TOP + openId, false));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ib_submit:
			// When followed, this opens the chat and closes the screen. When not followed, it
			// sends a follow request, and AddAccountCallback does the same navigation on success.
			if (followed) {
				if (account != null) {
					ChatDetailActivity.startWithType(this, account.openId, account.name, 3);
					finish();
				}
				com.umeng.analytics.MobclickAgent.onEvent(this, "serviceaccount_followdetail_go_click");
			} else {
				accountManager.addOpenAccount(account, new AddAccountCallback(this, this));
				com.umeng.analytics.MobclickAgent.onEvent(this, "serviceaccount_unfollowdetail_follow_click");
			}
			break;
		case R.id.more:
			// The popup is built on first use, and each tap then toggles it.
			if (moreMenu == null) {
				moreMenu = new MoreInfoPopup(this, this);
			}
			if (moreMenu.isShowing()) {
				moreMenu.dismiss();
			} else {
				// Shifts the popup up by 42 dp converted to pixels; at density 3.0 that is -126.
				moreMenu.showAsDropDown(v, 0, (int) (-42 * getResources().getDisplayMetrics().density));
			}
			// Tests the bit with value 4 in function: a value of 6 shows the unfollow entry and 3
			// hides it. This runs on both show and dismiss.
			if ((account.function & 4) == 4) {
				moreMenu.setCancelCareVisible(true);
			} else {
				moreMenu.setCancelCareVisible(false);
			}
			com.umeng.analytics.MobclickAgent.onEvent(OpenAccountDetailActivity.this, "serviceaccount_followdetail_more_click");
			break;
		case R.id.is_historyitem:
			// The history page address is the configured base URL followed by the account's
			// openId, or by the openId field when no account is loaded.
			CommonWebViewActivity.openWithAllOptions(OpenAccountDetailActivity.this, (account != null ? AppConfig.openAccountHisMsgUrl + account.openId : AppConfig.openAccountHisMsgUrl + openId), "", true, false, true);
			if (followed) {
				com.umeng.analytics.MobclickAgent.onEvent(this, "serviceaccount_followdetail_viewhistory_click");
			} else {
				com.umeng.analytics.MobclickAgent.onEvent(this, "serviceaccount_unfollowdetail_viewhistory_click");
			}
			break;
		case R.id.tv_clearcontent:
			if (account != null) {
				// The dialog is built on the first tap and kept until it is closed, by the back key too.
				if (moreDialog == null) {
					moreDialog = new ConfirmDialog(this);
					moreDialog.setTitleText(getString(R.string.openaccount_cleartext));
					moreDialog.setCancelClickListener(new DetailCancelListener(this));
					moreDialog.setConfirmClickListener(new DetailConfirmListener(this));
					moreDialog.setOnCancelListener(dialog -> moreDialog = null);
				}
				moreDialog.show();
			}
			com.umeng.analytics.MobclickAgent.onEvent(OpenAccountDetailActivity.this, "serviceaccount_followdetail_more_empty_click");
			break;
		// With no account loaded, unfollow only resets the local followed state and its stored
		// switch values, with no dialog and no request.
		case R.id.tv_cancelcare:
			if (account != null) {
				if (moreDialog == null) {
					moreDialog = new ConfirmDialog(OpenAccountDetailActivity.this);
					moreDialog.setTitleText(getString(R.string.openaccount_cancel, account.name));
					moreDialog.setContentText(getString(R.string.openaccount_canceldialog_text));
					moreDialog.setCancelClickListener(new DetailDismissListener(this));
					moreDialog.setConfirmClickListener(new DeleteConfirmListener(this));
					moreDialog.setOnCancelListener(dialog -> moreDialog = null);
				}
				moreDialog.show();
			} else {
				setFollowed(false);
			}
			com.umeng.analytics.MobclickAgent.onEvent(this, "serviceaccount_followdetail_more_unfollow_click");
			break;
		}
	}

	/**
	 * true shows the more button, the settings area and its divider, and sets the button label to
	 * account_in. false hides them and also deletes the stored message and top values for openId.
	 */
	void setFollowed(boolean isFollowed) {
		this.followed = isFollowed;
		if (followed) {
			moreButton.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.VISIBLE);
			findViewById(R.id.as_sittingdivider).setVisibility(View.VISIBLE);
			submitButton.setText(getString(R.string.account_in));
			// Must come after the settingView change above, since bindSwitches only runs while the
			// settings area is visible.
			bindSwitches();
		} else {
			AppPrefs.getInstance().remove(KEY_MESSAGE + openId);
			AppPrefs.getInstance().remove(KEY_TOP + openId);
			moreButton.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			findViewById(R.id.as_sittingdivider).setVisibility(View.GONE);
			submitButton.setText(getString(R.string.account_care));
		}
	}

	/**
	 * Returns to MainActivity with launch_type 5. FLAG_ACTIVITY_CLEAR_TOP closes the activities
	 * above an existing MainActivity in the task instead of stacking a new one.
	 */
	final void openMainTab() {
		Intent intent = new Intent(OpenAccountDetailActivity.this, MainActivity.class);
		intent.putExtra("launch_type", 5);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
