/*
 * FullScreenRecordView's RecordHelper calls it every 200 ms with a level from 0 to 10.
 */
package com.belrebex.qoffice.util.audio;

/**
 * The input volume while recording.
 */
public interface RecordVolumeEventListener {

    void onVolumeChanged(int volume);
}
