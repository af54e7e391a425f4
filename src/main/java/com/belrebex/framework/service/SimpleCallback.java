/*
 * Base callback for a data request. On a BaseActivity context it shows a loading dialog when the
 * request begins and dismisses it when the request ends. Both the success path and the error path
 * end by passing this callback to CallbackUtils.runEndOnMainThread. Subclasses handle errors in
 * onDataException.
 */
package com.belrebex.framework.service;

import android.content.Context;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public abstract class SimpleCallback<T> extends DataCallback<T> {

	/**
	 * Read from the app's loading string resource when the callback is constructed. The
	 * two-argument constructor replaces it.
	 */
	private String dialogContent=BaseApplication.getInstance().getResources().getString(R.string.loading);

	public SimpleCallback(Context context) {
		super(context);
		
	}


	public SimpleCallback(Context context, String dialogContent) {
		this(context);
		this.dialogContent=dialogContent;
	}

	/**
	 * Final, so subclasses cannot skip the base handling or the end step; they react to errors in
	 * onDataException instead.
	 */
	@Override
	public final void onException(int errorCode,String errorInfo) {
		
		super.onException(errorCode, errorInfo);
		onDataException(errorCode, errorInfo);
		CallbackUtils.runEndOnMainThread(this);
	}
	@Override
	public final void onDataReceived(T data) {
		super.onDataReceived(data);
		
		CallbackUtils.runEndOnMainThread(this);
	}

	protected abstract void onDataException(int errorCode, String errorInfo);
	
	public void onBegin() {
		if (mContext != null && mContext instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) mContext;
			baseActivity.showLoadingMessage(dialogContent);

			// With no network, the end step is queued right after the dialog is shown, and a
			// no-network toast is displayed.
			if (!CommonUtils.isNetworkAvailable()) {
				CallbackUtils.runEndOnMainThread(this);
				baseActivity.showToast(baseActivity.getString(R.string.no_network));
			}
		}
	}

	public void onEnd() {
		if (mContext != null && mContext instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) mContext;
			// Skipped while the activity is finishing, so no dismiss is attempted on a closing
			// activity.
			if (!baseActivity.isFinishing()) {
				baseActivity.dismissProgress();
			}
		}
	}
	
	
}
