/*
 * RecordHelper in FullScreenRecordView calls only onRecordStateChanged: 1 after start, then 2, or
 * 3 on failure.
 */
package com.belrebex.qoffice.util.audio;

/**
 * Recording events: state (1 started, 2 complete, 3 error), progress and elapsed time.
 */
public interface RecordEventListener {

    void onRecordStateChanged(int state);

    void onRecordProgress(int value);

    void onRecordTimeChanged(int value);
}
