package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;

import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.main.MainActivity;

class RegisterSuccessCallback extends DataCallback<Void> {

	final RegisterActivity activity;
	final String phone;
	
	RegisterSuccessCallback(RegisterActivity activity, Context ctx, String phone) {
		super(ctx);
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void onDataSuccess(Void data) {
		this.handleSuccess(data);
	}
	
	/**
	 * Opens MainActivity, then saves activity.phone as the remembered account. Its password is
	 * this callback's phone run through ByteArrayUtils.encode. RESULT_OK then goes to the caller.
	 */
	public void handleSuccess(Void data) {
		activity.dismissProgress();
		MainActivity.start(activity);
		RegisterActivity.access$5500(activity, activity.phone, ByteArrayUtils.encode(phone));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	@Override
	public void onException(int code, String msg){
		super.onException(code, msg);
		activity.dismissProgress();
	}
}
