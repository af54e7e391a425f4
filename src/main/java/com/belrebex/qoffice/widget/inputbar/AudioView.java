/*
 * Drives one MediaRecorder per recording from touch events, and whether the recorder field is null
 * is the only record of whether recording is on. A down with no recorder starts one; in hold mode
 * a lift or cancel ends it, and in tap mode the next down does. While recording, timeTask rereads
 * the elapsed time every half second, shows it and ends the recording at the cap. finishRecord
 * stops and releases the recorder, resets the panel, deletes the file when the recording is
 * cancelled or shorter than a second, and calls the listener unless it is cancelled.
 */
package com.belrebex.qoffice.widget.inputbar;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.io.File;

/**
 * Voice recording panel. With auto send the user holds the button to talk and the recording is
 * handed on when the finger lifts; otherwise one tap starts and the next tap finishes. Sliding up
 * off the panel while holding cancels. Recordings under one second are handed on with length 0, for
 * the listener to refuse.
 */
public class AudioView extends LinearLayout implements View.OnTouchListener {

    /**
     * Length cap in seconds, checked by timeTask.
     */
    private static final int MAX_SECONDS = 60;
    private TextView recordButton;
    private TextView hintView;
    private TextView timeView;
    private boolean autoSend;
    private AudioRecordListener recordCompleteListener;
    private MediaRecorder recorder;
    /**
     * Path of the current or last recording; finishRecord deletes or reports it.
     */
    private String recordPath;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock don't affect measured lengths.
     */
    private long startTime;
    /**
     * Set by moves in hold mode and read when the finger lifts.
     */
    private boolean canceling;
    /**
     * Bound to the thread that builds the view, which is where timeTask runs.
     */
    private final Handler handler = new Handler();
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // Whole seconds; polling twice a second keeps the shown count within half a second of
            // the real time.
            int seconds = elapsedSeconds();
            timeView.setText(seconds + "\"");
            // At the cap the recording ends as if the user had finished it, and the task stops
            // rescheduling itself.
            if (seconds >= MAX_SECONDS) {
                finishRecord(false);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.audio_view, this);
        recordButton = (TextView) findViewById(R.id.audio_record_button);
        hintView = (TextView) findViewById(R.id.audio_record_hint);
        timeView = (TextView) findViewById(R.id.audio_record_time);
        // Only the button gets this listener; onTouch forwards to onTouchEvent, so both paths
        // share one state machine.
        recordButton.setOnTouchListener(this);
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
        hintView.setText(autoSend ? R.string.audio_hold_to_talk : R.string.audio_tap_to_record);
    }

    public void setRecordCompleteListener(AudioRecordListener listener) {
        this.recordCompleteListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouchEvent(event);
    }

    /**
     * Also fed by the screen while the panel shows, so a finger that leaves the button still ends
     * the recording.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In tap mode a second down finishes the recording; in hold mode a down while
                // recording is ignored.
                if (recorder == null) {
                    startRecord();
                } else if (!autoSend) {
                    finishRecord(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null && autoSend) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // The cancel zone is everything above the panel's top edge on screen; raw Y is
                    // used because the event may come from another view.
                    canceling = event.getRawY() < location[1];
                    hintView.setText(canceling ? R.string.audio_release_to_cancel : R.string.audio_slide_up_to_cancel);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null && autoSend) {
                    // A gesture cancelled by the system always discards the recording, whatever
                    // the finger position.
                    finishRecord(canceling || event.getAction() == MotionEvent.ACTION_CANCEL);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        // Files go under audio in the app's cache directory, named by the current time in
        // milliseconds.
        File dir = new File(getContext().getCacheDir(), "audio");
        dir.mkdirs();
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        // Reset, so a previous gesture's cancel state does not carry over.
        canceling = false;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        // Timing and the busy look start only after start has succeeded.
        startTime = SystemClock.elapsedRealtime();
        recordButton.setSelected(true);
        hintView.setText(autoSend ? R.string.audio_slide_up_to_cancel : R.string.audio_tap_to_finish);
        handler.post(timeTask);
    }

    private int elapsedSeconds() {
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void finishRecord(boolean cancel) {
        // Stops the ticking first, so timeTask cannot call finishRecord again on a released
        // recorder.
        handler.removeCallbacks(timeTask);
        int seconds = elapsedSeconds();
        try {
            // MediaRecorder.stop throws when no audio data was captured, and that case is then
            // treated as a cancel.
            recorder.stop();
        } catch (RuntimeException e) {
            cancel = true;
        }
        recorder.release();
        recorder = null;
        recordButton.setSelected(false);
        timeView.setText("");
        hintView.setText(autoSend ? R.string.audio_hold_to_talk : R.string.audio_tap_to_record);
        // A cancelled or sub-second file is removed; for example, 0.8 s of audio truncates to
        // seconds 0.
        if (cancel || seconds < 1) {
            new File(recordPath).delete();
        }
        if (!cancel && recordCompleteListener != null) {
            recordCompleteListener.onRecordFinish(recordPath, seconds);
        }
    }

    /**
     * Gets the finished recording's file path and its length in seconds.
     */
    public interface AudioRecordListener {
        void onRecordFinish(String path, int duration);
    }
}
