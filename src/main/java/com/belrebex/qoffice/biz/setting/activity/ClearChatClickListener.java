/*
 * Debounced click handler on the cache screen that calls ClearCacheActivity.clearChat(). The
 * parent class ignores extra clicks that arrive in quick succession.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearChatClickListener extends DebouncingOnClickListener {

    final ClearCacheActivity$$ViewBinder binder;
    final ClearCacheActivity activity;

    ClearChatClickListener(ClearCacheActivity$$ViewBinder binder, ClearCacheActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clearChat();
    }
}
