/*
 * Reacts to the outcome of a remote card removal for the card-edit screen: on success it deletes
 * the card record captured at construction through the activity's dbManager, and on failure it
 * shows a delete-failure toast.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class CardEditRemoveCallback extends DataCallback{
	final BCradInfo cardInfo;
	
	CardEditRemoveCallback(ActCardEditActivity activity, Context context, BCradInfo cardInfo) {
		super(context);
		this.activity = activity;
		this.cardInfo = cardInfo;
	}

	final ActCardEditActivity activity;

	@Override
	public void onDataSuccess(Object data) {
		// The success payload is cast to String, so a payload of any other type throws
		// ClassCastException before anything is deleted.
		deleteCard((String) data);
	}
	
	public void deleteCard(String cardId){
		activity.dbManager.delete(cardInfo);
	}

	@Override
	public void onException(int errCode, String msg) {
		ToastUtils.show(activity, activity.getString(R.string.delete_failure));
	}

}
