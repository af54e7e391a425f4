package com.belrebex.qoffice.biz.openaccount;

import android.widget.CompoundButton;

import com.dragon.freeza.util.AppPrefs;

class TopSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final OpenAccountDetailActivity activity;

	TopSwitchListener(OpenAccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Nothing is stored or sent before an account is loaded. The stored "top" value, one per
		// account, is what bindSwitches reads back.
		if (activity.account != null) {
			AppPrefs.getInstance().putBoolean("top" + activity.account.openId, isChecked);
			activity.accountManager.setTop(activity.account, isChecked);
		}
		com.umeng.analytics.MobclickAgent.onEvent(activity, "serviceaccount_followdetail_topaccount_click");
	}
}
