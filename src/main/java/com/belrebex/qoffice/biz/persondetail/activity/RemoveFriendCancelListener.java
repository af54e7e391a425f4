/*
 * Closes the shared remove-friend confirm dialog when cancel is pressed; no request is sent, and
 * the null check covers a dialog not yet built.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class RemoveFriendCancelListener implements ConfirmDialog.CancelListener {

	final ActionClickListener parent;
	
	RemoveFriendCancelListener(ActionClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCancel() {
        if(parent.activity.removeFriendDialog!=null){
        	parent.activity.removeFriendDialog.dismiss();
        }
	}

}
