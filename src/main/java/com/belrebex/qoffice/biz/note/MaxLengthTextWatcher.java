/*
 * TextWatcher that acts only after a change, truncating the Editable in place.
 */
package com.belrebex.qoffice.biz.note;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the reply to a received note within MAX_LENGTH characters, dropping what is typed beyond.
 */
class MaxLengthTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 500;
    final NoteFromOthersDetailsActivity activity;

    MaxLengthTextWatcher(NoteFromOthersDetailsActivity activity) {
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
        if (s.length() > MAX_LENGTH) {
            // Deleting here fires the watcher again, and that call stops at once because the
            // length is now MAX_LENGTH; for example, 510 characters lose the last 10.
            s.delete(MAX_LENGTH, s.length());
        }
    }
}
