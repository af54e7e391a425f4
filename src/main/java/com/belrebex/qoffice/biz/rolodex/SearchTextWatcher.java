/*
 * Only afterTextChanged acts. Every edit, whether typing, deleting or pasting, triggers the
 * activity's search once the box holds its new text. The two earlier hooks stay empty.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the cards as the keyword is typed; an emptied box brings the full list back.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectRolodexActivity activity;

    SearchTextWatcher(SelectRolodexActivity activity) {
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
        activity.search();
    }
}
