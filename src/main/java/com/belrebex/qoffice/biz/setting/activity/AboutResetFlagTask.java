/*
 * Runnable that sets AboutActivity's shared tapCount field back to zero each time it runs, so tap
 * counting starts over.
 */
package com.belrebex.qoffice.biz.setting.activity;

class AboutResetFlagTask implements Runnable {

    final AboutActivity activity;

    AboutResetFlagTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tapCount = 0;
    }
}
