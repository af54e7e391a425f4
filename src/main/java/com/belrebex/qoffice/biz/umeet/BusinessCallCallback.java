/*
 * Receives the outcome of the business call request started by BusinessCallRunnable and writes it
 * into the shared SinglePhoneCallActivity. On success it stores the call id and turns off the
 * gesture check; on error the activity finishes after DataCallback's own handling.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class BusinessCallCallback extends DataCallback {

    BusinessCallCallback(BusinessCallRunnable runnable, Context context) {
        super(context);
        this.runnable = runnable;
    }

    final BusinessCallRunnable runnable;

    @Override
    public void onDataSuccess(Object data) {
        onCallIdReceived((String) data);
    }

    @Override
    public void onException(int errCode, String errMsg) {
        super.onException(errCode, errMsg);
        runnable.activity.finish();
    }

    public void onCallIdReceived(String callId) {
        // The id must be stored before the cancelled check, because the cancel request reads
        // callId back from the activity.
        runnable.activity.callId = callId;

        runnable.activity.setSkipGestureCheck(true);
        if (runnable.activity.cancelled) {
            // cancelled before got callId, so cancel call
            runnable.activity.callManager.asyCancelBussinessCall(runnable.activity.sessionId,
                    runnable.activity.callId, null);
        }
    }
}
