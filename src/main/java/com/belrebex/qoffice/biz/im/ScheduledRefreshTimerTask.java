/*
 * Timer task that passes its work to the app handler, which hides the chat activity's picture
 * shortcut.
 */
package com.belrebex.qoffice.biz.im;

import com.dragon.freeza.AppContext;

import java.util.TimerTask;

class ScheduledRefreshTimerTask extends TimerTask {
    final ChatDetailActivity activity;

    ScheduledRefreshTimerTask(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Timer runs tasks on its own background thread, so the view change is posted to the
        // handler rather than done here.
        AppContext.getInstance().getHandler().post(new PostRefreshRunnable(this));
    }
}
