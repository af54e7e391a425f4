/*
 * Runs on the app handler for a timer task, and hides the chat activity's picture shortcut.
 */
package com.belrebex.qoffice.biz.im;

class PostRefreshRunnable implements Runnable {
    final ScheduledRefreshTimerTask task;

    PostRefreshRunnable(ScheduledRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hidePicShortcut();
    }
}
