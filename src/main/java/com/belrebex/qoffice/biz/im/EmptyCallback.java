/*
 * Result callback for requests whose success needs no follow-up; failures still reach the base
 * DataCallback handling.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class EmptyCallback extends DataCallback<Void> {
    final ChatDetailActivity activity;

    EmptyCallback(ChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
    }
}
