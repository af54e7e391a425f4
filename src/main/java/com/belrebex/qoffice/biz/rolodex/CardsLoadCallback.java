package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * Handles the "1" and "2" card fetches started in RolodexMainActivity. Success refreshes the list on the
 * main thread; failure is only logged.
 */
class CardsLoadCallback extends DataCallback {
	final RolodexMainActivity activity;
	
	CardsLoadCallback(RolodexMainActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		onCardsLoaded((String) data);
	}

	public void onCardsLoaded(String data) {
		com.lidroid.xutils.util.LogUtils.d("getAllCard:data:" + data);
		activity.refreshView();
	}

	@Override
	public void onException(int errCode, String msg) {
		com.lidroid.xutils.util.LogUtils.e("getAllCard:code:" + errCode + ",reason:" + msg);
	}

}
