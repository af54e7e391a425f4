/*
 * Confirm action for the login menu's call dialog: it passes the phone_num string resource to
 * ClipboardHelper.callPhone, with the menu listener's LoginActivity as context.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class MenuCallConfirmListener implements ConfirmDialog.ConfirmListener {
	
	final LoginMenuClickListener menuListener;
	
	MenuCallConfirmListener(LoginMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}
	
	@Override
	public void onConfirm() {
		ClipboardHelper.callPhone(menuListener.activity, menuListener.activity.getString(R.string.phone_num));
	}
}
