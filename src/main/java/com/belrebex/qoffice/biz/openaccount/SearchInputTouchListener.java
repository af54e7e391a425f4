/*
 * On the first touch of the search input, switches the screen to search mode 1; returning false
 * lets the input still take focus and place the cursor.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.view.MotionEvent;
import android.view.View;

class SearchInputTouchListener implements View.OnTouchListener {
	final AddOpenAccountActivity activity;

	SearchInputTouchListener(AddOpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showState(1);
			com.umeng.analytics.MobclickAgent.onEvent(activity, "serviceaccount_search_input_click");
		}
		return false;
	}
}
