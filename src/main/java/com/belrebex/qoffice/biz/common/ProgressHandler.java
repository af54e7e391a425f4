/*
 * Drives a simulated page-load progress bar. Message 0 ticks every 200 ms, adding 5 until the bar
 * reaches 90 (18 ticks, about 3.6 s from zero) and holding there. Message 1 jumps to 100, and the
 * next tick hides the bar and ends the loop.
 */
package com.belrebex.qoffice.biz.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {

    final CommonWebviewFragment fragment;

    ProgressHandler(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1){
            fragment.progressBar.setProgress(100);
        }else {
            int progress = fragment.progressBar.getProgress();
            if (progress == 100) {
                fragment.progressBar.setVisibility(View.GONE);
                return;
            }
            if (progress < 90)
                fragment.progressBar.setProgress(fragment.progressBar.getProgress() + 5);
        }
        fragment.progressHandler.sendEmptyMessageDelayed(0, 200);
    }
}
