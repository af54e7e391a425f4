/*
 * After a name update succeeds, sets the new name on the activity with mobile, email and the other
 * fields blanked, then refreshes the view.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class InfoUpdateCallback extends DataCallback<Void> {
	
	final EditNameListener host;
	final String name;
	
	InfoUpdateCallback(EditNameListener host, Context context, String name) {
		super(context);
		this.host = host;
		this.name = name;
	}
	@Override
	public void onDataSuccess(Void result){
		onInfoUpdated(result);
	}

	public void onInfoUpdated(Void result) {
	      host.activity.setNameAndMobile(name, "", "","","");
	      host.activity.refreshView();
	}

}
