/*
 * Empties SelectPersonActivity's search field when tapped, reaching its package-visible
 * searchInput field directly.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;

/**
 * Clears the search box, which also leaves the search results.
 */
class ClearClickListener implements View.OnClickListener {
    final SelectPersonActivity activity;

    ClearClickListener(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
