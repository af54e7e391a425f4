/*
 * Reacts to recording state changes for a FullScreenRecordView. State 1 schedules the view's
 * timerRunnable on its handler one second later, which starts the per-second recording clock.
 * States 2 and 3 are only logged, and the progress and time callbacks do nothing.
 */
package com.belrebex.qoffice.widget;

import android.util.Log;

import com.belrebex.qoffice.util.audio.RecordEventListener;

class RecordStatusListener
        implements RecordEventListener {
    final FullScreenRecordView view;

    RecordStatusListener(FullScreenRecordView view) {
        this.view = view;
    }

    @Override
    public void onRecordStateChanged(int state) {
        switch (state) {
            case 1:
                this.view.handler.postDelayed(this.view.timerRunnable, 1000L);
                Log.i("recordListener", "start to record");
                break;
            case 2:
                Log.i("recordListener", "record complete");
                break;
            case 3:
                Log.i("recordListener", "record error");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordProgress(int value) {
    }

    @Override
    public void onRecordTimeChanged(int value) {
    }
}
