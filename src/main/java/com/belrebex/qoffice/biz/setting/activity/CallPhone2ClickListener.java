/*
 * Debounced click listener built with AboutActivity and its view binder. Each click that passes
 * the debounce calls activity.callPhone2().
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CallPhone2ClickListener extends DebouncingOnClickListener {

    final AboutActivity$$ViewBinder binder;
    final AboutActivity activity;

    CallPhone2ClickListener(AboutActivity$$ViewBinder binder, AboutActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.callPhone2();
    }
}
