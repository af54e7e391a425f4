/*
 * Debounced click handler for the base settings screen that calls
 * BaseSettingActivity.goMsgSignSetting(). DebouncingOnClickListener suppresses rapid repeat taps.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MsgSignClickListener extends DebouncingOnClickListener {

    final BaseSettingActivity$$ViewBinder binder;
    final BaseSettingActivity activity;

    MsgSignClickListener(BaseSettingActivity$$ViewBinder binder, BaseSettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.goMsgSignSetting();
    }
}
