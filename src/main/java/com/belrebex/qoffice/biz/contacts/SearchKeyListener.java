/*
 * Handles the enter key for SelectPersonActivity's search box. Enter is consumed on both key down
 * and key up, and the keyboard is hidden only once, on key up. Other keys pass through untouched.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.KeyEvent;
import android.view.View;

/**
 * The keyboard's enter key only closes the keyboard; the search already runs while typing.
 */
class SearchKeyListener implements View.OnKeyListener {
    final SelectPersonActivity activity;

    SearchKeyListener(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.hideKeyboard();
            }
            // Returning true on key down as well keeps the view from acting on enter itself.
            return true;
        }
        return false;
    }
}
