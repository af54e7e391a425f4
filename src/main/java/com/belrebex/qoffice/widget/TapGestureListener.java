/*
 * Reports every single tap-up as handled, so a GestureDetector using it returns true from
 * onTouchEvent for taps; the listener field is not read here.
 */
package com.belrebex.qoffice.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener listener;

    TapGestureListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
