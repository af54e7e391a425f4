/*
 * Finishes login after the guard check. On success it hides the progress, updates the remembered
 * password map, saves the last account and the map, posts an InitLogisticsEvent, then opens
 * MainActivity and finishes the check code activity. All of this state lives on the activity
 * reached through GuardCheckRunnable and its GuardCheckCallback.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.InitLogisticsEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.util.CommonUtils;

import de.greenrobot.event.EventBus;

class LoginSuccessCallback extends DataCallback<Void> {

	final GuardCheckRunnable parentCallback;
	
	LoginSuccessCallback(GuardCheckRunnable parentCallback, Context ctx) { 
		super(ctx);
		this.parentCallback = parentCallback;
	}
	
	@Override
	public void onDataSuccess(Void data) {
		this.handleSuccess(data);
	}
	
	public void handleSuccess(Void data) {
		
		parentCallback.guardCheckCallback.activity.dismissProgress();
		
		/* 记住密码 */
		if (parentCallback.guardCheckCallback.activity.rememberPassword) {
			// New and already saved accounts alike get the current password.
			parentCallback.guardCheckCallback.activity.savedAccounts.put(parentCallback.guardCheckCallback.activity.phone, parentCallback.guardCheckCallback.activity.password);
		} else {
			/*如果有账号密码，去掉密码*/
			if (parentCallback.guardCheckCallback.activity.savedAccounts.containsKey(parentCallback.guardCheckCallback.activity.phone)) {
				// Without remember password, a known account keeps its entry but with an empty
				// password, which PhoneNumberWatcher treats as nothing to fill in; unknown
				// accounts are not added.
				parentCallback.guardCheckCallback.activity.savedAccounts.put(parentCallback.guardCheckCallback.activity.phone, "");
			}
		}
		
		/*持久化登录信息*/
		AppPrefs.getInstance().putString("lastestLoginAccount", parentCallback.guardCheckCallback.activity.phone);
		// Saved after the map was updated above, so the stored copy matches this login.
		CommonUtils.saveRememberedAccount(parentCallback.guardCheckCallback.activity.savedAccounts);
		
		// The event is posted before MainActivity starts.
		InitLogisticsEvent event = new InitLogisticsEvent();
		EventBus.getDefault().post(event);
 
		MainActivity.start(parentCallback.guardCheckCallback.activity);
		parentCallback.guardCheckCallback.activity.finish();
	}
	
	@Override
	public void onException(int code, String msg){
		super.onException(code, msg);
		// Base handling runs first, then the progress is hidden.
		parentCallback.guardCheckCallback.activity.dismissProgress();
	}
}
