/*
 * Reads the login manager, phone and password straight off the check-code activity held by the
 * callback. It posts CloseLoginEvent on the default EventBus, then logs in again with freshly
 * built device info, reporting to a LoginSuccessCallback.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.framework.event.CloseLoginEvent;
import com.belrebex.qoffice.util.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * Runs once the device is verified: the login screen under the guard screens closes, and the
 * password login is made again, now from a guarded device.
 */
class GuardCheckRunnable implements Runnable {

	final GuardCheckCallback guardCheckCallback;

	GuardCheckRunnable(GuardCheckCallback guardCheckCallback) {
		this.guardCheckCallback = guardCheckCallback;
	}

	@Override
	public void run() {
		GuardDevicesCheckCodeActivity activity = guardCheckCallback.activity;
		EventBus.getDefault().post(new CloseLoginEvent());
		activity.loginManager.login(activity.phone, activity.password, CommonUtils.buildDeviceInfo(activity), false,
				new LoginSuccessCallback(this, activity));
	}
}
