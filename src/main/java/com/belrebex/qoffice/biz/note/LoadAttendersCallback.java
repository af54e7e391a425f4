/*
 * Fills the attender list screen once the note's attenders have loaded: it appends the note's
 * attenderList to the adapter's list, sorts the list and refreshes the view.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;

import java.util.Collections;

class LoadAttendersCallback extends SimpleCallback {
    final AttenderListActivity activity;

    LoadAttendersCallback(AttenderListActivity attenderListActivity, Context activity) {
        super(activity);
        this.activity = attenderListActivity;
    }

    @Override
    protected void onDataSuccess(Object voidR) {
        onAttendersLoaded((Void) voidR);
    }

    /**
     * Errors are ignored, and the list stays as it was.
     */
    @Override
    protected void onDataException(int i, String str) {
    }

    protected void onAttendersLoaded(Void voidR) {
        // A null attenderList leaves the screen untouched. Entries are appended, not replaced, so
        // a repeated call would add the same attenders again.
        if (this.activity.note.attenderList != null) {
            this.activity.attenders.addAll(this.activity.note.attenderList);
            Collections.sort(this.activity.attenders, NoteUtils.attenderComparator);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
