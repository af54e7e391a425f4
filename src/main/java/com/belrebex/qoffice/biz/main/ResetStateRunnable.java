/*
 * Resets the activity's back-press counter to zero when run.
 */
package com.belrebex.qoffice.biz.main;

class ResetStateRunnable implements Runnable {

    final MainActivity activity;

    ResetStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }

}
