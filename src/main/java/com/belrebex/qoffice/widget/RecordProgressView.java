/*
 * Plays one recording at a time through a MediaPlayer. The player is created on each fresh start
 * and released on completion, error, stop or detach. togglePlay chooses between pausing, resuming
 * and a fresh start from playState, which is never assigned in this class. State numbers, load and
 * progress go out through progressListener, which is built with this view. While playState is 1,
 * progressTask reports the percentage played every 200 ms.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.qoffice.util.audio.ProgressListener;
import com.belrebex.uban.R;

/**
 * A recording's play bar: play/pause icon, a bar that counts down while playing, the time and an
 * optional delete button. The path may be a local file or a URL. Player states reported to the
 * ProgressListener: 1 playing, 2 stopped, 3 paused, 4 played to the end.
 */
public class RecordProgressView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    ImageView stateIcon;
    ProgressBar progressBar;
    View loadingView;
    View cancelView;
    private TextView timeView;
    int playingIconRes = R.drawable.record_pause;
    int idleIconRes = R.drawable.record_play;
    /**
     * Read by togglePlay and progressTask with the same numbers that are reported to
     * progressListener.
     */
    int playState;
    /**
     * Length in seconds as given to setRecord; the time view shows it.
     */
    int duration;
    /**
     * -1 until setAudioId is called.
     */
    int audioId = -1;
    RecordProgressListener onCancelListener;
    private String mRecordPath;
    private MediaPlayer player;
    private final Handler handler = new Handler();
    private final ProgressListener progressListener = new RecordStateListener(this);
    /**
     * Reposts itself every 200 ms while there is a player and playState is 1. For example,
     * position 3000 ms of 12000 ms reports 25.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && playState == 1) {
                int total = player.getDuration();
                // A non-positive duration skips the report, avoiding a division by zero.
                if (total > 0) {
                    progressListener.onProgress(mRecordPath, player.getCurrentPosition() * 100 / total);
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.record_progress_view, this);
        stateIcon = (ImageView) findViewById(R.id.record_state_icon);
        progressBar = (ProgressBar) findViewById(R.id.record_progress);
        loadingView = findViewById(R.id.record_loading);
        cancelView = findViewById(R.id.record_cancel);
        timeView = (TextView) findViewById(R.id.record_time);
        stateIcon.setOnClickListener(new RecordToggleClickListener(this));
        cancelView.setOnClickListener(new RecordCancelClickListener(this));
    }

    /**
     * Shows a recording of the given length in seconds, ready to play.
     */
    public void setRecord(String path, int duration) {
        // Whatever was playing stops before the path changes.
        stopPlay();
        this.mRecordPath = path;
        this.duration = duration;
        progressBar.setProgress(100);
        setRecordTime(duration);
    }

    public void setAudio(String url, int duration) {
        setRecord(url, duration);
    }

    public String getmRecordPath() {
        return mRecordPath;
    }

    /**
     * The chat list gives each audio view its message's position, posted when play ends.
     */
    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setDeleteViewVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRecordProgressListener(RecordProgressListener listener) {
        this.onCancelListener = listener;
    }

    void setRecordTime(int seconds) {
        timeView.setText(seconds + "\"");
    }

    public void togglePlay() {
        // Playing pauses; paused with a live player resumes and restarts polling; anything else
        // starts a new player if a path is set.
        if (playState == 1) {
            player.pause();
            progressListener.onStateChanged(mRecordPath, 3);
        } else if (playState == 3 && player != null) {
            player.start();
            progressListener.onStateChanged(mRecordPath, 1);
            handler.post(progressTask);
        } else if (mRecordPath != null) {
            startPlay();
        }
    }

    private void startPlay() {
        // Any earlier player is released first, so at most one exists.
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // The loading view shows and spins while the source prepares.
        loadingView.setVisibility(View.VISIBLE);
        startLoadingAnim();
        try {
            player.setDataSource(mRecordPath);
            // Asynchronous, so preparing a URL does not block the calling thread; playback begins
            // in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource takes the same route as a player error: the player is
            // released and state 2 is reported.
            onError(player, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports the load before starting, then state 1, then begins polling progress.
        progressListener.onLoaded(mRecordPath, 1);
        mp.start();
        progressListener.onStateChanged(mRecordPath, 1);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Polling stops before the player is released and state 4 is reported.
        handler.removeCallbacks(progressTask);
        progressListener.onStateChanged(mRecordPath, 4);
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        releasePlayer();
        progressListener.onStateChanged(mRecordPath, 2);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    void stopPlay() {
        handler.removeCallbacks(progressTask);
        // State 2 is reported only when a player existed, so calling setRecord on an idle view
        // reports nothing.
        if (player != null) {
            releasePlayer();
            progressListener.onStateChanged(mRecordPath, 2);
        }
    }

    public void stop() {
        stopPlay();
    }

    public void release() {
        stopPlay();
    }

    private void releasePlayer() {
        if (player != null) {
            // Nulled after release so later calls see that there is no player.
            player.release();
            player = null;
        }
    }

    private void startLoadingAnim() {
        // Spins about its own centre, one turn per 800 ms, until stopLoadingAnim clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotate);
    }

    void stopLoadingAnim() {
        loadingView.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops playback, so neither the player nor the 200 ms loop outlives
        // the view.
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Told when the user deletes the recording with the delete button.
     */
    public interface RecordProgressListener {
        void onRecordCancel();
    }
}
