/*
 * Clear button handler that empties the search box on the select rolodex screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SelectRolodexActivity activity;

    SearchClearListener(SelectRolodexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
    }
}
