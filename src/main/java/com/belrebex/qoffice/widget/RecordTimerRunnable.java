/*
 * One tick of the recording clock: adds a second and updates the shown time. It then stops
 * recording and removes pending ticks once maxRecordSeconds is reached; otherwise it posts itself
 * again a second later. With a maximum of 10, the tenth tick stops the recording.
 */
package com.belrebex.qoffice.widget;

class RecordTimerRunnable
        implements Runnable {
    final FullScreenRecordView view;

    RecordTimerRunnable(FullScreenRecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.recordSeconds = (1 + this.view.recordSeconds);
        this.view.updateRecordTime();
        if (this.view.recordSeconds >= this.view.maxRecordSeconds) {
            this.view.stopRecord();
            this.view.handler.removeCallbacks(this.view.timerRunnable);
        } else {
            this.view.handler.postDelayed(this.view.timerRunnable, 1000L);
        }
    }
}
