/*
 * Builds its children in code: a SurfaceView for the camera, a time label, a record button and two
 * VolumeViews. surfaceCreated opens the camera and surfaceDestroyed releases it; pressing the
 * button starts recording through a delayed runnable, and lifting calls stopRecord. Recording is
 * done by RecordHelper, which reports state and sound level to listeners that receive this view;
 * the timer and layout listener receive it too, which is why most fields are package-private.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.qoffice.util.audio.RecordEventListener;
import com.belrebex.qoffice.util.audio.RecordVolumeEventListener;

import java.io.File;

/**
 * Camera preview with a record button: holding the button records a video (at most
 * maxRecordSeconds) and lifting it stops. While recording the preview fills the view, the seconds
 * count up and two meters show the sound level.
 */
public class FullScreenRecordView extends FrameLayout implements SurfaceHolder.Callback, View.OnTouchListener {

    SurfaceView previewView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    MediaRecorder mediaRecorder;
    RecordHelper recordHelper;
    /**
     * One handler on the creating thread runs both the delayed start and the timer, so
     * removeCallbacks can cancel either.
     */
    final Handler handler = new Handler();
    final Runnable timerRunnable = new RecordTimerRunnable(this);
    private final Runnable startRecordRunnable = new StartRecordRunnable(this);
    int recordSeconds;
    /**
     * Limit in seconds; recordSeconds counts up from 0 during a recording.
     */
    int maxRecordSeconds = 10;
    boolean isRecording;
    boolean layoutDone;
    /**
     * viewWidth and viewHeight stay 0 until set, and resizePreview does nothing while either is 0.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Default frame size used to keep the preview's ratio when not full screen.
     */
    int videoWidth = 640;
    int videoHeight = 480;
    VolumeView leftVolumeView;
    VolumeView rightVolumeView;
    private TextView timeView;
    private TextView recordButton;
    RecordStartListener recordStartListener;

    public FullScreenRecordView(Context context) {
        this(context, null);
    }

    public FullScreenRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        previewView = new SurfaceView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        recordButton = new TextView(context);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setBackgroundColor(0x88FFFFFF);
        recordButton.setOnTouchListener(this);
        // 72 dp square button; the volume bars reuse this size as their height and are 8 dp wide.
        int size = (int) (72 * density);
        addView(recordButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        leftVolumeView = new VolumeView(context);
        rightVolumeView = new VolumeView(context);
        int width = (int) (8 * density);
        addView(leftVolumeView, new LayoutParams(width, size, Gravity.BOTTOM | Gravity.LEFT));
        addView(rightVolumeView, new LayoutParams(width, size, Gravity.BOTTOM | Gravity.RIGHT));
        // RecordHelper reports to listeners built around this view, not to the view itself.
        recordHelper = new RecordHelper(context, new RecordStatusListener(this), new RecordVolumeListener(this));
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this));
    }

    public void setRecordStartListener(RecordStartListener listener) {
        this.recordStartListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (camera != null && !isRecording) {
                    // Recording starts only after the finger stays down 200 ms, and never without
                    // an open camera.
                    handler.postDelayed(startRecordRunnable, 200);
                }
                // Down is consumed so that up and cancel reach this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within 200 ms cancels the pending start, so a quick tap records
                // nothing.
                handler.removeCallbacks(startRecordRunnable);
                if (isRecording) {
                    stopRecord();
                }
                return true;
        }
        return false;
    }

    /**
     * Fits a preview of the video's aspect ratio inside the view.
     */
    void resizePreview(int width, int height) {
        if (viewWidth == 0 || viewHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // The smaller scale keeps the whole frame visible; e.g. a 1080x1920 view and 640x480 video
        // give scale 1.6875 and a 1080x810 preview.
        float scale = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        LayoutParams params = (LayoutParams) previewView.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        previewView.setLayoutParams(params);
    }

    /**
     * Full screen stretches the preview over the whole view; otherwise it keeps the video's ratio.
     */
    void setIsFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Stretching to the view ignores the video ratio, so the picture may be distorted.
            LayoutParams params = (LayoutParams) previewView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            previewView.setLayoutParams(params);
        } else {
            resizePreview(videoWidth, videoHeight);
        }
    }

    void setItemVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        recordButton.setVisibility(visibility);
        leftVolumeView.setVisibility(visibility);
        rightVolumeView.setVisibility(visibility);
    }

    void showRecordingState() {
        recordSeconds = 0;
        updateRecordTime();
        timeView.setVisibility(View.VISIBLE);
        // The button colour marks recording; stopRecord restores the idle colour.
        recordButton.setBackgroundColor(0xCCFA565A);
    }

    void updateRecordTime() {
        // Seconds followed by a double quote, e.g. 3".
        timeView.setText(recordSeconds + "\"");
    }

    void stopRecord() {
        // Cleared first so the touch handler and surfaceDestroyed do not stop a second time.
        isRecording = false;
        handler.removeCallbacks(timerRunnable);
        // RecordHelper locks the camera again after releasing the recorder, so the preview can
        // keep using it.
        recordHelper.stopRecord(camera);
        mediaRecorder = null;
        leftVolumeView.setVolume(0);
        rightVolumeView.setVolume(0);
        recordButton.setBackgroundColor(0x88FFFFFF);
        setIsFullScreen(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the preview 90 degrees for portrait; the recorder gets the same hint.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // On any failure the camera is released and left null, which makes the touch handler
            // ignore presses.
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A pending start is dropped and any recording stopped before the camera is released,
        // since the recorder is using it.
        handler.removeCallbacks(startRecordRunnable);
        if (isRecording) {
            stopRecord();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface RecordStartListener {
        void onRecordStart();
    }

    /**
     * Records the camera and microphone to an MP4 in the cache folder, reporting the state
     * (1 started, 2 complete, 3 error) and, every 200 ms, the sound level from 0 to 10.
     */
    static class RecordHelper {
        private final Context context;
        private final RecordEventListener eventListener;
        private final RecordVolumeEventListener volumeListener;
        private final Handler handler = new Handler();
        private MediaRecorder recorder;
        private String outputPath;
        private final Runnable volumeTask = new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    // getMaxAmplitude gives the peak since its last call, 0 to 32767, scaled here
                    // to 0..10; e.g. 16000 becomes 4.
                    volumeListener.onVolumeChanged(recorder.getMaxAmplitude() * 10 / 32767);
                    // Repeats every 200 ms until recorder becomes null; stopRecord also removes
                    // the task.
                    handler.postDelayed(this, 200);
                }
            }
        };

        RecordHelper(Context context, RecordEventListener eventListener, RecordVolumeEventListener volumeListener) {
            this.context = context;
            this.eventListener = eventListener;
            this.volumeListener = volumeListener;
        }

        MediaRecorder startRecord(Camera camera, SurfaceHolder holder) {
            File dir = new File(context.getCacheDir(), "video");
            dir.mkdirs();
            // Named by the current time in milliseconds, in a video folder of the app cache.
            outputPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
            recorder = new MediaRecorder();
            try {
                // The camera must be unlocked before MediaRecorder can take it; stopRecord locks
                // it again.
                camera.unlock();
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Sources must be set before setProfile, and output file and preview before
                // prepare, which must precede start.
                recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
                recorder.setOrientationHint(90);
                recorder.setOutputFile(outputPath);
                recorder.setPreviewDisplay(holder.getSurface());
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                // On failure the half-built recorder is released, and the caller gets null along
                // with state 3.
                recorder.release();
                recorder = null;
                eventListener.onRecordStateChanged(3);
                return null;
            }
            eventListener.onRecordStateChanged(1);
            handler.post(volumeTask);
            return recorder;
        }

        void stopRecord(Camera camera) {
            if (recorder == null) {
                return;
            }
            handler.removeCallbacks(volumeTask);
            boolean ok = true;
            try {
                // stop throws a RuntimeException when no valid data was recorded, as after a very
                // short take, and that is reported as state 3.
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            recorder.release();
            recorder = null;
            if (camera != null) {
                // Locking gives the camera back to this app for preview once the recorder has let
                // go of it.
                camera.lock();
            }
            eventListener.onRecordStateChanged(ok ? 2 : 3);
        }
    }

    /**
     * A vertical bar filled from the bottom by the volume, 0 to 10.
     */
    static class VolumeView extends View {
        private final Paint paint = new Paint();
        private int volume;

        VolumeView(Context context) {
            super(context);
            paint.setColor(0xFF4CD964);
        }

        void setVolume(int volume) {
            // Clamped to 0..10 so the bar never leaves the view.
            this.volume = Math.max(0, Math.min(10, volume));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills from the bottom; e.g. volume 4 on a 100 px view draws from y 60 to 100.
            canvas.drawRect(0, getHeight() * (10 - volume) / 10f, getWidth(), getHeight(), paint);
        }
    }
}
