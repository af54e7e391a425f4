/*
 * Debounced click handler on the password screen that calls SettingPswActivity.setPsw(). Rapid
 * repeat taps are dropped before a second request can start.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PswSetClickListener extends DebouncingOnClickListener {

    final SettingPswActivity$$ViewBinder binder;
    final SettingPswActivity activity;

    PswSetClickListener(SettingPswActivity$$ViewBinder binder, SettingPswActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.setPsw();
    }
}
