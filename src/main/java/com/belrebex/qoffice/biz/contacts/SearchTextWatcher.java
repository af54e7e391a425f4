/*
 * Debounces search input for SelectPersonActivity. At most one SearchTask is pending on the app's
 * shared handler, and it is stored in activity.searchTask so the next change can cancel it.
 */
package com.belrebex.qoffice.biz.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dragon.freeza.AppContext;

/**
 * Searches as the user types: the search runs 300 ms after the last change, and clearing the box
 * leaves the search results.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectPersonActivity activity;

    SearchTextWatcher(SelectPersonActivity activity) {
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
        String query = s.toString().trim();
        // Each change cancels the pending task before anything is posted. Typing a, b, c quickly
        // therefore runs a single search for "abc", 300 ms after the last key.
        if (activity.searchTask != null) {
            AppContext.getInstance().getHandler().removeCallbacks(activity.searchTask);
        }
        // The text is trimmed first, so a box holding only spaces counts as empty. The delete
        // button hides, no task stays pending and the search fragment is shown again.
        if (TextUtils.isEmpty(query)) {
            activity.deleteButton.setVisibility(View.GONE);
            activity.searchTask = null;
            activity.popToSearchFragment();
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            // An inner-class instance bound to the activity; it is also kept in searchTask so the
            // next change can remove it.
            activity.searchTask = activity.new SearchTask(query, 0);
            AppContext.getInstance().getHandler().postDelayed(activity.searchTask, 300);
        }
    }
}
