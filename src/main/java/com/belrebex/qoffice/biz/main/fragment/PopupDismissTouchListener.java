/*
 * Closes the note fragment's filter popup, when one exists and is showing, on any touch of the
 * view this listener is attached to.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {

    final NoteFragment fragment;

    PopupDismissTouchListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.filterPopupWindow != null &&fragment.filterPopupWindow .isShowing()) {
        	fragment.filterPopupWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
