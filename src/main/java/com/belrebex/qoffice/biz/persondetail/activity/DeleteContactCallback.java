/*
 * On successful deletion of a cloud contact, posts a ContactDeletedEvent carrying that contact,
 * shows a success toast and finishes the detail screen.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.event.ContactDeletedEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

class DeleteContactCallback extends DataCallback<Void> {

	final ActionClickListener parent;
	
	DeleteContactCallback(ActionClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void onDataSuccess(Void result) {
		onDeleteSuccess(result);
	}

	public void onDeleteSuccess(Void result) {
        // Posting before finish lets subscribers receive the deleted contact even though this
        // screen closes right after.
        EventBus.getDefault().post(new ContactDeletedEvent(parent.activity.cloudContact));
        parent.activity.showToast(parent.activity.getString(R.string.delete_success));
        parent.activity.finish();
	}

}
