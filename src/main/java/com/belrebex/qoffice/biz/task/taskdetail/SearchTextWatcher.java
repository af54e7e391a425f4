/*
 * Re-runs CommentAtActivity's member filter with the field's full current text after each edit.
 * The two hooks that fire before and during the change are left empty on purpose.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the member list by the search text as it is typed.
 */
class SearchTextWatcher implements TextWatcher {

    final CommentAtActivity activity;

    SearchTextWatcher(CommentAtActivity activity) {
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
        // The text is read only once the edit has settled. After the field is cleared, the empty
        // string is passed on as is.
        activity.filterMembers(s.toString());
    }
}
