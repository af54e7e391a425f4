/*
 * On success it logs the returned object's string form at debug level; on failure it logs the code
 * and message at error level. Neither path touches the activity or the screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * Handles the "2" card fetch started in ActUploadList. The fetched cards go to the card table, not
 * to the upload list, so the result is only logged.
 */
class CardListLoadCallback extends DataCallback {
	final ActUploadList activity;

	CardListLoadCallback(ActUploadList activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		com.lidroid.xutils.util.LogUtils.d("getAllCard:data:" + data);
	}

	@Override
	public void onException(int errCode, String msg) {
		com.lidroid.xutils.util.LogUtils.e("getAllCard:code:" + errCode + ",reason:" + msg);
	}
}
