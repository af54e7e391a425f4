/*
 * Callback for calls whose payload is ignored; only the context reaches DataCallback.
 */
package com.belrebex.qoffice.util;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * For a call whose result needs no handling (an open-account menu message): success does nothing,
 * an error is shown as DataCallback shows it.
 */
class EmptyResultCallback extends DataCallback<Void> {

    EmptyResultCallback(Context context) {
        super(context);
    }

    @Override
    protected void onDataSuccess(Void data) {
    }
}
