/*
 * Callback for a data request with no payload; on success it asks CenterFragment to redraw its
 * remaining counts.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * Shows the remaining calls and messages once they are fetched.
 */
class AccountLeftCallback extends DataCallback<Void> {
    final CenterFragment fragment;

    AccountLeftCallback(CenterFragment fragment, Context ctx) {
        super(ctx);
        this.fragment = fragment;
    }

    @Override
    protected void onDataSuccess(Void data) {
        // The reply can arrive after the fragment is detached, and the update is then skipped.
        if (fragment.isAdded()) {
            fragment.updateLeftCounts();
        }
    }
}
