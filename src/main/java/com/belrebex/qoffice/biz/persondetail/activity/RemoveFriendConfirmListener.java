/*
 * On confirm, records the unfriend click with both analytics tools, shows progress and asks the
 * friend manager to remove the shown uid as a string. RemoveFriendCallback closes the progress and
 * confirm dialogs afterwards.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

class RemoveFriendConfirmListener implements ConfirmDialog.ConfirmListener {

	final ActionClickListener parent;
	
	RemoveFriendConfirmListener(ActionClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onConfirm() {
		DataClick.onEvent(333);
		MobclickAgent.onEvent(parent.activity, "contactdetails_more_unfriend_click");
        parent.activity.showProgressDialog();
        ServiceManager.getInstance().getFriendManager().removeFriend(parent.activity.uid + "",new RemoveFriendCallback(this));
	}

}
