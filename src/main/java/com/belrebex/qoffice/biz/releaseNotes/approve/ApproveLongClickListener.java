/*
 * Shows a delete-option dialog on long press. The dialog is kept in the activity's longClickDialog
 * so the option handler can dismiss it.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

class ApproveLongClickListener implements AdapterView.OnItemLongClickListener {

    final ApproveListActivity activity;

    ApproveLongClickListener(ApproveListActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id, not the position, goes to DeleteOptionClickListener, which uses it as the
        // index into approves.
        activity.longClickDialog = new ListDialog(view.getContext(), activity.getResources().getStringArray(R.array.long_click_delete), new DeleteOptionClickListener(this, id));
        activity.longClickDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
