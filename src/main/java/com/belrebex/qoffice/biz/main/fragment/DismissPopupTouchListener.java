/*
 * Closes MessageFragment's popup on any touch of the view it is attached to, when the popup exists
 * and is showing.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
    final MessageFragment fragment;

    DismissPopupTouchListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((this.fragment.popupWindow != null) && (this.fragment.popupWindow.isShowing())) {
            this.fragment.popupWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
