/*
 * Debounced click handler for the base settings screen that sends a click to
 * BaseSettingActivity.goClearCache(). Repeated fast taps are filtered out by the parent class.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BaseClearCacheClickListener extends DebouncingOnClickListener {

    final BaseSettingActivity$$ViewBinder binder;
    final BaseSettingActivity activity;

    BaseClearCacheClickListener(BaseSettingActivity$$ViewBinder binder, BaseSettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.goClearCache();
    }
}
