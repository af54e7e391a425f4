/*
 * Handles the result of a remote delete for the upload list. On success it deletes the card record
 * captured at construction through the activity's dbManager. The showToast flag decides whether
 * the success and failure toasts appear, so callers can also delete silently.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class UploadDeleteCallback extends DataCallback {
	final BCradInfo cardInfo;
	final boolean showToast;

	UploadDeleteCallback(ActUploadList activity, Context context,
			BCradInfo cardInfo, boolean showToast) {
		super(context);
		this.activity = activity;
		this.cardInfo = cardInfo;
		this.showToast = showToast;
	}

	final ActUploadList activity;

	@Override
	public void onDataSuccess(Object data) {
		// The success payload is cast to String, so a payload of another type throws before the
		// record is deleted.
		deleteUpload((String) data);
	}

	public void deleteUpload(String cardId) {
		// The record removed is always the one given to the constructor.
		activity.dbManager.delete(cardInfo);
		if (showToast) {
			ToastUtils.show(activity, activity.getString(R.string.delete_success));
		}
	}

	@Override
	public void onException(int errCode, String msg) {
		if (showToast)
			ToastUtils.show(activity, activity.getString(R.string.delete_failure));

	}

}
