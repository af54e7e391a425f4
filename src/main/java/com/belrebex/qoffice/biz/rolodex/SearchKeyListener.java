/*
 * Runs a search when Enter is released in a non-empty search box.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SelectRolodexActivity activity;

    SearchKeyListener(SelectRolodexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_UP is checked, so one press triggers one search rather than one each for
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && !activity.searchEdit.getText().toString().equals("")) {
            activity.search();
        }
        // Returning false lets the key event continue to the EditText's own handling.
        return false;
    }
}
