/*
 * Dismisses the owning popup on any touch and returns false, so the touch is not consumed and
 * other handlers still receive it.
 */
package com.belrebex.qoffice.biz.persondetail.popup;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
	final AddFriendPopup popup;
	
	DismissTouchListener(AddFriendPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return false;
	}
}
