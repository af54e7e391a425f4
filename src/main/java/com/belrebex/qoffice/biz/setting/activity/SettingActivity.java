/*
 * Runs the settings hub. onCreate binds the gesture switch, the about red dot and every row to
 * this activity's onClick. onClick opens the chosen settings screen, toggles the gesture lock, or
 * asks before logging out. loadSettings mirrors the stored gesture flag on the switch and shows
 * the dot when UpgradeUtil reports an upgrade. onConfirmed holds the logout steps for the confirm
 * dialog's listener.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.upgrade.UpgradeUtil;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

/**
 * The settings hub behind the "more" entry of the app tab: the settings screens, the gesture lock
 * switch, and logout after a confirmation.
 */
public class SettingActivity extends BasicSettingActivity {

	private SwitchButton btnGesture;
	private View aboutDot;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initTitleBar();
		btnGesture = (SwitchButton) findViewById(R.id.switch_btn_gesture);
		aboutDot = findViewById(R.id.about_red_dot);
		// Each row routes its click into onClick below; an id missing from the setting layout
		// would make findViewById return null and the loop throw a NullPointerException.
		int[] rows = {R.id.base_setting_layout, R.id.contacts_display_layout, R.id.psw_setting_layout,
				R.id.gesture_layout, R.id.share_layout, R.id.about_setting_layout, R.id.logout};
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void loadSettings() {
		// Reads the app-wide AppPrefs instance, the same one LockActivity and LockSetupActivity
		// write, so the switch reflects a gesture set or dropped on those screens.
		btnGesture.setChecked(AppPrefs.getInstance().getBoolean(LockActivity.KEY_HAS_GESTURE));
		aboutDot.setVisibility(UpgradeUtil.showUpgradeRedDot() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_setting_layout:
				BaseSettingActivity.start(this);
				break;
			case R.id.contacts_display_layout:
				ContactsDisplaySettingActivity.start(this);
				break;
			case R.id.psw_setting_layout:
				SettingPswActivity.start(this);
				break;
			case R.id.gesture_layout:
				// On: the gesture is dropped at once; off: a new one is drawn and turns the lock on.
				if (btnGesture.isChecked()) {
					// Clearing the flag and the stored pattern together leaves no saved gesture
					// for LockActivity to compare against.
					AppPrefs.getInstance().putBoolean(LockActivity.KEY_HAS_GESTURE, false);
					AppPrefs.getInstance().remove(LockActivity.KEY_GESTURE);
					btnGesture.setChecked(false);
				} else {
					// The switch is not turned on here; it shows on only once loadSettings reads
					// the flag that LockSetupActivity saves.
					LockSetupActivity.start(this, "setting");
				}
				break;
			case R.id.share_layout:
				ShareActivity.start(this);
				break;
			case R.id.about_setting_layout:
				AboutActivity.start(this);
				break;
			case R.id.logout:
				// The dialog gets a SettingConfirmListener holding this activity, so nothing is
				// logged out until the user confirms.
				ConfirmDialog dialog = new ConfirmDialog(this, new SettingConfirmListener(this));
				dialog.setContent(getString(R.string.setting_logout_confirm));
				dialog.show();
				break;
			// Any other clicked view falls through to BasicSettingActivity's handling.
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Logs out and hands over to the main screen's logout path, which opens the login screen.
	 */
	void onConfirmed() {
		AccountManager.getInstance().logout();
		Intent intent = new Intent(this, MainActivity.class);
		// If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every activity
		// above it, this one included, and delivers the intent to it; otherwise a new one starts
		// and finish closes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isLogout", true);
		startActivity(intent);
		finish();
	}
}
