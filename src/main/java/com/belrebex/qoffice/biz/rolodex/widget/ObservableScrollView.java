/*
 * Extends ScrollView so a single callback object hears the current vertical scroll offset and each
 * touch phase: down, move, and up or cancel. Touch events are still passed to ScrollView
 * afterwards, so scrolling behaves as normal.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private ScrollCallbacks callbacks;

    public interface ScrollCallbacks {
        void onScrollPositionChanged(int dy);

        void onUpOrCancelMotion();

        void onDownMotion();

        void onMoveMotion();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Reports only the new top offset t; the horizontal and old values are dropped.
            callbacks.onScrollPositionChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            // Uses the masked action, so multi-touch pointer actions are not misread as these
            // cases. Other actions reach no callback.
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callbacks.onUpOrCancelMotion();
                break;
            case MotionEvent.ACTION_DOWN:
                callbacks.onDownMotion();
                break;
            case MotionEvent.ACTION_MOVE:
                callbacks.onMoveMotion();
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Exposes the content height publicly, because ScrollView declares this method protected.
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Pass null to stop the callbacks. Every notification checks for null.
     */
    public void setCallbacks(ScrollCallbacks listener) {
        callbacks = listener;
    }
}
