/*
 * Passes each recording volume level to both the left and the right volume meter of a
 * FullScreenRecordView, and logs the level.
 */
package com.belrebex.qoffice.widget;

import android.util.Log;

import com.belrebex.qoffice.util.audio.RecordVolumeEventListener;

class RecordVolumeListener
        implements RecordVolumeEventListener {
    final FullScreenRecordView view;

    RecordVolumeListener(FullScreenRecordView view) {
        this.view = view;
    }

    @Override
    public void onVolumeChanged(int volume) {
        this.view.leftVolumeView.setVolume(volume);
        this.view.rightVolumeView.setVolume(volume);
        Log.i("recordView", "" + volume);
    }
}
