/*
 * Stores the fetched NoteVo on NoteFromOthersDetailsActivity and redraws the screen through
 * bindNote.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.NoteVo;

/**
 * Loads the received note's details into NoteFromOthersDetailsActivity.
 */
class DetailsReloadCallback extends SimpleCallback<NoteVo> {
    final NoteFromOthersDetailsActivity activity;

    DetailsReloadCallback(NoteFromOthersDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(NoteVo note) {
        // Stored first, so the activity already holds the new note when bindNote runs.
        activity.note = note;
        activity.bindNote();
    }

    /**
     * Failures are ignored, and the screen keeps what it already shows.
     */
    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
