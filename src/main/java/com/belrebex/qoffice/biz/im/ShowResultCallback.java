/*
 * Handles a request that returns a string: success dismisses the progress and shows the active
 * dialog, while failure only dismisses it after the base error handling.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ShowResultCallback extends DataCallback<String> {
    final ChatDetailActivity activity;
    final String value;

    ShowResultCallback(ChatDetailActivity activity, Context context, String value) {
        super(context);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onDataSuccess(String s) {
        activity.dismissProgress();
        // The returned string is passed as both arguments of showActiveDialog.
        activity.showActiveDialog(s, s);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }
}
