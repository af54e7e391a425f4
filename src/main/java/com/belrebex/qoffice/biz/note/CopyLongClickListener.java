/*
 * Serves both as the long-click handler that opens a ListDialog of copy actions and as that
 * dialog's item handler.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

/**
 * Long press on the received note's text offers to copy it; the first menu row copies.
 */
class CopyLongClickListener implements View.OnLongClickListener, AdapterView.OnItemClickListener {
    final NoteFromOthersDetailsActivity activity;

    CopyLongClickListener(NoteFromOthersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // Stored on the activity so onItemClick can dismiss it; each long press builds a new
        // dialog.
        activity.dialog = new ListDialog(activity, view.getResources().getStringArray(R.array.long_click_copy), this);
        activity.dialog.show();
        // Consumes the long press so that no click follows.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Other rows do nothing, and the dialog stays open.
        if (position == 0) {
            ClipboardHelper.copy(activity.noteContent.getText().toString());
            activity.showToast(activity.getString(R.string.copy_success));
            activity.dialog.dismiss();
        }
    }
}
