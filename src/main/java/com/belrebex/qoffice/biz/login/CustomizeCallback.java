/*
 * Applies the first customize entry returned for SplashActivity. It stores the entry on the
 * activity, shows the detail view only when an action is set, labels that view with the button
 * name if one is present, and loads the entry's image.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.customize.model.Customize;

import java.util.List;

class CustomizeCallback extends DataCallback<List<Customize>> {

	final SplashActivity activity;
	
	CustomizeCallback(SplashActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	protected void onDataSuccess(List<Customize> data) {
		this.applyCustomize(data);
	}

	/**
	 * Errors are ignored, leaving the splash unchanged.
	 */
	@Override
	public void onException(int code, String msg) {}

	protected void applyCustomize(List<Customize> data) {
		
		if (data == null || data.size() == 0) {
			return;
		}
		
		// Only the first entry is used; any further entries are ignored.
		activity.customize = data.get(0);
		if (!TextUtils.isEmpty(activity.customize.getAction())) {
			activity.detailView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(activity.customize.getButtonName())) {
				activity.detailView.setText(activity.customize.getButtonName());
			}
		}
		
		activity.setPicture(activity.customize.getImgUrl());
	}
}
