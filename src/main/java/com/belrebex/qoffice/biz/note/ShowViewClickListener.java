/*
 * Makes the editor's extra layout visible on click, and nothing here hides it again.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final AddNewNoteActivity activity;

    ShowViewClickListener(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onClick(View view) {
        activity.extraLayout.setVisibility(View.VISIBLE);
    }
}
