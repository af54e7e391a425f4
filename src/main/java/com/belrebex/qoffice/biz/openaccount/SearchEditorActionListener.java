/*
 * Starts a search and logs it when the keyboard's search action or the hardware search key fires.
 * Returning false leaves the event to default handling.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final AddOpenAccountActivity activity;

	SearchEditorActionListener(AddOpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
				(event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
			activity.search();
			com.umeng.analytics.MobclickAgent.onEvent(activity, "serviceaccount_search_searchbutton_click");
		}
		return false;
	}
}
