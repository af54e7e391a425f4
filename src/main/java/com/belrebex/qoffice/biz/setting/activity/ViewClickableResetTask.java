/*
 * Runnable that makes the captured view clickable again when run, so a view that was unclickable
 * before this task was scheduled can be tapped once it runs.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

class ViewClickableResetTask implements Runnable {

    final View view;
    final AboutActivity activity;

    ViewClickableResetTask(AboutActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setClickable(true);
    }
}
