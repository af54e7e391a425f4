/*
 * Begins a full-screen recording. It notifies recordStartListener, switches to full screen, starts
 * the recorder on the camera and surface and keeps the returned MediaRecorder, shows the recording
 * state, and only then sets isRecording.
 */
package com.belrebex.qoffice.widget;

class StartRecordRunnable
        implements Runnable {
    final FullScreenRecordView view;

    StartRecordRunnable(FullScreenRecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.recordStartListener.onRecordStart();
        this.view.setIsFullScreen(true);
        this.view.mediaRecorder = this.view.recordHelper.startRecord(this.view.camera, this.view.surfaceHolder);
        this.view.showRecordingState();
        this.view.isRecording = true;
    }
}
