/*
 * Reads the preview's size once layout has given it one, then sizes the preview to the video and
 * shows the view's items. layoutDone is set only when both width and height are non-zero, so a
 * pass that still measures zero runs the whole step again on the next global layout.
 */
package com.belrebex.qoffice.widget;

import android.view.ViewTreeObserver;

class FullScreenLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final FullScreenRecordView view;

    FullScreenLayoutListener(FullScreenRecordView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (!this.view.layoutDone) {
            this.view.viewHeight = this.view.previewView.getHeight();
            this.view.viewWidth = this.view.previewView.getWidth();
            this.view.resizePreview(this.view.videoWidth, this.view.videoHeight);
            this.view.setItemVisible(true);
            if ((this.view.viewWidth != 0) && (this.view.viewHeight != 0)) {
                this.view.layoutDone = true;
            }
        }
    }
}
