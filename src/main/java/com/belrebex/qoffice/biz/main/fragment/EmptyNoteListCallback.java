/*
 * Handles a data result by showing the note fragment's empty view and then starting a fresh note
 * load from offset 0; the incoming list is cast but never read.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.youban.NoteVo;

import java.util.List;

class EmptyNoteListCallback extends DataCallback {
    final NoteFragment fragment;

    EmptyNoteListCallback(NoteFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onDataSuccess(Object data) {
        // A non-List value throws ClassCastException at this cast, while the element type is not
        // checked because the list is only passed on.
        onEmptyNotes((List<NoteVo>) data);
    }

    protected void onEmptyNotes(List<NoteVo> result) {
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.loadNotes(0L, false);
    }

}
