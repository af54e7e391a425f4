/*
 * Watcher on the add-open-account search box that ignores the before and during hooks and, after
 * every edit, switches AddOpenAccountActivity to state 1, leaving the keyword handling to
 * showState.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the search box puts the screen in the typing state: the keyword block shows the new
 * text, or goes away when the box is emptied.
 */
class SearchTextWatcher implements TextWatcher {
    final AddOpenAccountActivity activity;

    SearchTextWatcher(AddOpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.showState(1);
    }
}
