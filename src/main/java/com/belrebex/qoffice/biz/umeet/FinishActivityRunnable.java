/*
 * Runnable that finishes the given group call activity when it runs.
 */
package com.belrebex.qoffice.biz.umeet;

class FinishActivityRunnable implements Runnable {

    FinishActivityRunnable(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;


    @Override
    public void run() {
        activity.finish();
    }
}
