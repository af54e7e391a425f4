/*
 * Long-click handler for NoteFromMeDetailsActivity that builds and shows a ListDialog of copy
 * actions, with a NoteFromMeCopyItemClickListener holding this listener to handle the rows.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

class NoteFromMeCopyLongClickListener implements View.OnLongClickListener {
    final NoteFromMeDetailsActivity activity;

    NoteFromMeCopyLongClickListener(NoteFromMeDetailsActivity noteFromMeDetailsActivity) {
        // The activity is the only state; each long press makes a new dialog and a new item
        // listener.
        this.activity = noteFromMeDetailsActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        // Kept on the activity so the item listener can dismiss it.
        this.activity.copyDialog = new ListDialog(this.activity, view.getResources().getStringArray(R.array.long_click_copy), new NoteFromMeCopyItemClickListener(this));
        this.activity.copyDialog.show();
        // Returning true consumes the long click, so no normal click follows.
        return true;
    }
}
