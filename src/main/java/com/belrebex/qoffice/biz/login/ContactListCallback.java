/*
 * Receives the contact list for LoginnopremissonActivity. On success it hides the progress and,
 * for a non-empty list, builds a ContactListAdapter, attaches it to the expandable list and
 * expands every group. On error it runs the base handling and then hides the progress.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.protocol.login.ContactInfo;

import java.util.ArrayList;

class ContactListCallback extends DataCallback<ArrayList<ContactInfo>>{
	
	final LoginnopremissonActivity activity;
	
	ContactListCallback(LoginnopremissonActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}
	
	@Override
	public void onDataSuccess(ArrayList<ContactInfo> data) {
		this.showContacts(data);
	}
	
	public void showContacts(ArrayList<ContactInfo> data) {
		activity.dismissProgress();
		// Null or empty data leaves the list without a new adapter.
		if (data != null && data.size() != 0) {
			activity.adapter = new ContactListAdapter(activity, data);
			activity.expandableList.setAdapter(activity.adapter);
			for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
				activity.expandableList.expandGroup(i);
			}
		}
	}
	
	@Override
	public void onException(int code, String msg){
		super.onException(code, msg);
		activity.dismissProgress();
	}

}
