/*
 * Receives the rolodex record list for RolodexInfoActivity. It stores a non-null list in the
 * activity's cards field and then calls checkGestureLock; the progress and exception callbacks do
 * nothing.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;

import java.util.List;

class RolodexInfoLoadCallback implements ApiCallback{
	final RolodexInfoActivity activity;
	
	RolodexInfoLoadCallback(RolodexInfoActivity activity){
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onDataReceived(Object data) {
		// The cast is unchecked, so a wrongly typed element would only fail later, when it is
		// read.
		onListReceived((List<RolodexInfo>) data);
	}

	@Override
	public void onProgress(Object data, int progress) {

	}

	public void onListReceived(List<RolodexInfo> data) {
		// A null list keeps the earlier cards and skips checkGestureLock.
		if(data != null){
			activity.cards = data;
			activity.checkGestureLock();
		}
	}

	@Override
	public void onException(int errCode, String errMsg) {

	}

}
