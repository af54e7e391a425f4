/*
 * Toggles playback of the RecordProgressView on each tap, leaving the choice between play and stop
 * to togglePlay.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

class RecordToggleClickListener
        implements View.OnClickListener {
    final RecordProgressView view;

    RecordToggleClickListener(RecordProgressView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.togglePlay();
    }
}
