/*
 * Shows a save success or save failed toast after contacts are saved to the phone.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class SaveNumberCallback extends DataCallback<Boolean> {

	final ActionClickListener parent;
	
	SaveNumberCallback(ActionClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onDataSuccess(Boolean result) {
		onSaveResult(result);
	}

	public void onSaveResult(Boolean result) {
        // The Boolean is unboxed here, so a null result would throw instead of showing either
        // toast.
        if(result) {
        	parent.activity.showToast(parent.activity.getString(R.string.save_success));
        } else {
        	parent.activity.showToast(parent.activity.getString(R.string.save_failed));
        }
	}

}
