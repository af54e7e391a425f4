/*
 * Runs the business call request on the activity's call manager, passing the target's name, uid as
 * text and phone, with a BusinessCallCallback bound to this runnable to receive the result.
 */
package com.belrebex.qoffice.biz.umeet;

class BusinessCallRunnable implements Runnable {

    BusinessCallRunnable(SinglePhoneCallActivity activity) {
        this.activity = activity;
    }

    final SinglePhoneCallActivity activity;

    @Override
    public void run() {
        activity.callManager.asyBusinessCall(activity.sessionId,
                activity.targetName, String.valueOf(activity.targetUid),
                activity.targetPhone, new BusinessCallCallback(this, activity));
    }
}
