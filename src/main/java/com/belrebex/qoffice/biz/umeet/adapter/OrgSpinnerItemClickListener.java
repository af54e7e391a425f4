/*
 * Row click handler for OrgSpinnerAdapter: it saves the row position as the adapter's selection,
 * closes the popup, then reports the position and the captured view to the adapter's current
 * listener.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

class OrgSpinnerItemClickListener implements View.OnClickListener {
    final OrgSpinnerAdapter outer;
    final int position;
    final View view;

    OrgSpinnerItemClickListener(OrgSpinnerAdapter outer, int position, View view) {
        this.outer = outer;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        outer.selectedPosition = position;
        outer.popupWindow.dismissPopup();
        outer.listener.onItemClick(outer.selectedPosition, view);
    }
}
