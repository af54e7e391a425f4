/*
 * Text watcher on the vote's title field that calls updateFinishState after every edit; the two
 * earlier callbacks stay empty because only the finished text matters.
 */
package com.belrebex.qoffice.biz.vote;

import android.text.Editable;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {

    final ActCreateNewVote activity;

    TitleTextWatcher(ActCreateNewVote activity) {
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
        activity.updateFinishState();
    }
}
