/*
 * Keeps a RecordProgressView in step with audio playback. Each state change hides the loading
 * view, stops its animation, and sets the icon and playState. States 2 and 4 also fill the bar and
 * show the full duration. State 4 also posts an AudioUnreadEvent on the default EventBus. Progress
 * updates drive the bar and the time label.
 */
package com.belrebex.qoffice.widget;

import com.belrebex.framework.event.AudioUnreadEvent;

import com.belrebex.qoffice.util.audio.ProgressListener;

import de.greenrobot.event.EventBus;

class RecordStateListener
        implements ProgressListener {
    final RecordProgressView view;

    RecordStateListener(RecordProgressView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(String path, int state) {
        this.view.loadingView.setVisibility(8);
        this.view.stopLoadingAnim();
        switch (state) {
            case 1:
                this.view.stateIcon.setImageResource(this.view.playingIconRes);
                this.view.playState = 1;
                break;
            case 2:
                this.view.stateIcon.setImageResource(this.view.idleIconRes);
                this.view.playState = 2;
                this.view.progressBar.setProgress(100);
                this.view.setRecordTime(this.view.duration);
                break;
            case 3:
                this.view.stateIcon.setImageResource(this.view.idleIconRes);
                this.view.playState = 3;
                break;
            case 4:
                this.view.stateIcon.setImageResource(this.view.idleIconRes);
                this.view.playState = 4;
                this.view.progressBar.setProgress(100);
                this.view.setRecordTime(this.view.duration);
                // With audioId equal to -1, no event is posted.
                if (this.view.audioId != -1) {
                    EventBus.getDefault().post(new AudioUnreadEvent(this.view.audioId));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(String path, int progress) {
        // Clamping to 100 keeps the bar from going below zero. The bar shows what remains and the
        // label shows the elapsed share of duration. For example, progress 40 with duration 50
        // gives a bar of 60 and a time of 20, with integer division rounding down.
        if (progress > 100) {
            progress = 100;
        }
        this.view.progressBar.setProgress(100 - progress);
        this.view.setRecordTime(progress * this.view.duration / 100);
    }

    @Override
    public void onLoaded(String path, int state) {
        this.view.loadingView.setVisibility(8);
    }
}
