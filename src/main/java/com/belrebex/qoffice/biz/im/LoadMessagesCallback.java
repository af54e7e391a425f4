/*
 * Receives the result of loading earlier messages for pull-to-refresh. Either way it schedules a
 * task one second later on the app handler to end the refresh animation. Failure first runs the
 * base error handling.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.prefs.DataCallback;

class LoadMessagesCallback extends DataCallback<Void> {
    final PullRefreshListener listener;

    LoadMessagesCallback(PullRefreshListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        // The 1000 ms delay gives the list time to take in the new messages before the refresh
        // header closes.
        AppContext.getInstance().getHandler().postDelayed(new PostDelayedRefreshTask(this), 1000);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        // Failure ends the refresh the same way and after the same delay, so the header never
        // stays open.
        AppContext.getInstance().getHandler().postDelayed(new RetryRefreshTask(this), 1000);
    }
}
