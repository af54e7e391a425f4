/*
 * Saves the switch state under "message" plus the account's openId and sends the opposite value to
 * the manager. Checked means messages are received, so unchecking calls setMute(account, true).
 */
package com.belrebex.qoffice.biz.openaccount;

import android.widget.CompoundButton;

import com.dragon.freeza.util.AppPrefs;

class MuteSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OpenAccountDetailActivity activity;

	MuteSwitchListener(OpenAccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.account != null) {
			AppPrefs.getInstance().putBoolean("message" + activity.account.openId, isChecked);
			activity.accountManager.setMute(activity.account, !isChecked);
		}
		// Logged even when no account is loaded.
		com.umeng.analytics.MobclickAgent.onEvent(activity, "serviceaccount_followdetail_receivemessage_click");
	}
}
