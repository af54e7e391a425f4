/*
 * Handles taps on the picked-person strip. It removes the tapped person from
 * activity.selectedUsers by adapter position, so the strip must show that list in the same order.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;

import com.belrebex.qoffice.widget.RecyclerItemClickListener;

/**
 * A tap on a picked person's avatar in the strip unpicks him.
 */
class SelectedItemListener implements RecyclerItemClickListener.OnItemClickListener {
    final SelectPersonActivity activity;

    SelectedItemListener(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative or out-of-range positions are ignored, so a tap that lands while the list is
        // shrinking changes nothing.
        if (position >= 0 && position < activity.selectedUsers.size()) {
            activity.selectedUsers.remove(position);
            activity.refreshSelectedList(false, false);
        }
    }
}
