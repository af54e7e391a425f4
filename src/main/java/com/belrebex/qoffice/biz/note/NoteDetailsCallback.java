/*
 * Delivers a loaded note to the sender's details screen: on success the returned NoteVo replaces
 * the activity's note and bindNote runs, and on failure only the progress indicator is dismissed.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.NoteVo;

class NoteDetailsCallback extends SimpleCallback {
    final NoteFromMeDetailsActivity activity;

    NoteDetailsCallback(NoteFromMeDetailsActivity noteFromMeDetailsActivity, Context context) {
        super(context);
        this.activity = noteFromMeDetailsActivity;
    }

    @Override
    protected void onDataSuccess(Object noteVo) {
        onNoteLoaded((NoteVo) noteVo);
    }

    @Override
    protected void onDataException(int i, String str) {
        // On failure the note field is left unchanged.
        this.activity.dismissProgress();
    }

    protected void onNoteLoaded(NoteVo noteVo) {
        this.activity.note = noteVo;
        this.activity.bindNote();
    }
}
