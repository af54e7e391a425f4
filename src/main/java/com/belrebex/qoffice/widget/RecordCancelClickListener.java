/*
 * On a cancel tap, stops playback in the RecordProgressView, hides the cancel view with GONE (8),
 * and only then tells onCancelListener, if one is set.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

class RecordCancelClickListener
        implements View.OnClickListener {
    final RecordProgressView view;

    RecordCancelClickListener(RecordProgressView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.stopPlay();
        this.view.cancelView.setVisibility(8);
        if (this.view.onCancelListener != null) {
            this.view.onCancelListener.onRecordCancel();
        }
    }
}
