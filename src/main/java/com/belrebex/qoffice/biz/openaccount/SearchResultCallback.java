/*
 * Ends a manager search. Success and failure both hide the progress, set searchResults and show
 * state 2, with failure storing null so the result fragment sees no results.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.List;

class SearchResultCallback extends DataCallback {
	final AddOpenAccountActivity activity;

	SearchResultCallback(AddOpenAccountActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onDataSuccess(Object data) {
		showResults((List) data);
	}

	@Override
	public void onException(int errCode, String errMsg) {
		// Runs the base error handling first, then resets the screen.
		super.onException(errCode, errMsg);
		activity.dismissProgress();
		activity.searchResults = null;
		activity.showState(2);
	}

	public void showResults(List<OpenAccountVo> accounts) {
		activity.dismissProgress();
		activity.searchResults = accounts;
		activity.showState(2);
	}
}
