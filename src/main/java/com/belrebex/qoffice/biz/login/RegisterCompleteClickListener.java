/*
 * Forwards a next-step click to RegisterActivity.compelete through ButterKnife's
 * DebouncingOnClickListener, which ignores repeat clicks until it re-enables itself on the main
 * thread.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterCompleteClickListener extends DebouncingOnClickListener {

	final RegisterActivity$$ViewBinder binder;
	final RegisterActivity activity;

	RegisterCompleteClickListener(RegisterActivity$$ViewBinder binder, RegisterActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.compelete();
	}
}
