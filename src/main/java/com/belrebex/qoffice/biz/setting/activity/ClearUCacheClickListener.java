/*
 * Debounced click handler on the cache screen that calls ClearCacheActivity.clearUCache(). Rapid
 * repeat taps are swallowed by DebouncingOnClickListener.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearUCacheClickListener extends DebouncingOnClickListener {

    final ClearCacheActivity$$ViewBinder binder;
    final ClearCacheActivity activity;

    ClearUCacheClickListener(ClearCacheActivity$$ViewBinder binder, ClearCacheActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clearUCache();
    }
}
