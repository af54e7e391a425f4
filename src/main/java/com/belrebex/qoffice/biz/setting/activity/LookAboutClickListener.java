/*
 * Click listener that AboutActivity$$ViewBinder attaches for the about screen.
 * DebouncingOnClickListener drops a click that follows another too quickly, and each accepted
 * click calls AboutActivity.lookAbout.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LookAboutClickListener extends DebouncingOnClickListener {

    final AboutActivity$$ViewBinder binder;
    final AboutActivity activity;

    LookAboutClickListener(AboutActivity$$ViewBinder binder, AboutActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.lookAbout();
    }
}
