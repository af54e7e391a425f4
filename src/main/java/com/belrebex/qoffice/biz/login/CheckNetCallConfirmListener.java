/*
 * Confirm action for the CheckNetActivity call dialog: it passes the phone_num string resource to
 * ClipboardHelper.callPhone, using the click listener's activity as context.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class CheckNetCallConfirmListener implements ConfirmDialog.ConfirmListener {
	
	final CheckNetClickListener clickListener;
	
	CheckNetCallConfirmListener(CheckNetClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onConfirm() {
		ClipboardHelper.callPhone(clickListener.activity, clickListener.activity.getString(R.string.phone_num));
	}
}
