/*
 * Item handler for the copy dialog on NoteFromMeDetailsActivity; it reaches that activity, its
 * noteContent view and its copyDialog through the long-click listener that created it.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.uban.R;

class NoteFromMeCopyItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Used only to reach the activity; the dialog must already be stored in its copyDialog field
     * before an item is tapped.
     */
    final NoteFromMeCopyLongClickListener parentListener;

    NoteFromMeCopyItemClickListener(NoteFromMeCopyLongClickListener copyLongClickListener) {
        this.parentListener = copyLongClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the first entry acts. Other positions neither copy nor dismiss the dialog.
        switch (i) {
            case 0:
                // Copies the detail text and confirms with a toast. The dialog closes even when
                // there is no text.
                if (this.parentListener.activity.noteContent.getText() != null) {
                    // The text is read when the row is tapped, not when the dialog opened.
                    ClipboardHelper.copy(this.parentListener.activity.noteContent.getText().toString());
                    this.parentListener.activity.showToast(this.parentListener.activity.getString(R.string.copy_success));
                }
                this.parentListener.activity.copyDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
