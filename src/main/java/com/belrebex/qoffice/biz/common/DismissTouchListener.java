/*
 * Dismisses the owning WebMenuPopup's window on any touch of its content, and returns false so the
 * touched child views still receive the event.
 */
package com.belrebex.qoffice.biz.common;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final WebMenuPopup menu;

    DismissTouchListener(WebMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        menu.popupWindow.dismiss();
        return false;
    }
}
