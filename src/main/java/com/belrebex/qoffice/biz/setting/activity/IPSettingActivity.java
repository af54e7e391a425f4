/*
 * Edits the IP dialing settings in the per-user AppPrefs: an on/off switch under "IpState" and
 * three prefix fields under the KEYS names. onCreate finds the views. loadSettings copies the
 * stored values into the views, and saveSettings copies them back. ipNums and KEYS are paired by
 * index, so both must keep the same order and length.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

/**
 * IP dialing: when on, the call menus offer each prefix stored here in front of the number
 * (CommonUtils.appendIpPrefixes reads them from the user's prefs).
 */
public class IPSettingActivity extends BasicSettingActivity {

	private SwitchButton btnIpState;
	private EditText[] ipNums;
	/**
	 * Pref keys in the same order as ipNums; a key added here without a matching field would make
	 * both loops throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] KEYS = {"IpNumOne", "IpNumTwo", "IpNumThree"};

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, IPSettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ip_setting);
		initTitleBar();
		btnIpState = (SwitchButton) findViewById(R.id.switch_btn_ip);
		ipNums = new EditText[]{(EditText) findViewById(R.id.et_ip_one), (EditText) findViewById(R.id.et_ip_two),
				(EditText) findViewById(R.id.et_ip_three)};
	}

	@Override
	protected void loadSettings() {
		AppPrefs userPrefs = AppPrefs.getUserPrefs();
		// A switch state that was never saved reads as off.
		btnIpState.setChecked(userPrefs.getBoolean("IpState", false));
		for (int i = 0; i < KEYS.length; i++) {
			ipNums[i].setText(userPrefs.getString(KEYS[i]));
		}
	}

	@Override
	protected void saveSettings() {
		AppPrefs userPrefs = AppPrefs.getUserPrefs();
		userPrefs.putBoolean("IpState", btnIpState.isChecked());
		for (int i = 0; i < KEYS.length; i++) {
			// Prefixes are saved trimmed, so a field holding only spaces stores an empty string.
			userPrefs.putString(KEYS[i], ipNums[i].getText().toString().trim());
		}
	}
}
