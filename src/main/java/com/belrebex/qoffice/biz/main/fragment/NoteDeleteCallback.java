/*
 * Finishes a note deletion for the note fragment. A success code from NoteManager, or an error
 * whose message equals the NO_RESOURCE string, removes the captured note from the fragment's list
 * and redraws the adapter. The list changes only inside these two callbacks.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.uban.R;

class NoteDeleteCallback extends SimpleCallback {
    final NoteFragment fragment;

    /**
     * The note to drop; List.remove finds it in fragment.notes through NoteVo equality.
     */
    final NoteVo note;

    NoteDeleteCallback(NoteFragment fragment, Context context, String msg, NoteVo note) {
        super(context, msg);
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    protected void onDataSuccess(Object data) {
        onNoteDeleted((Integer) data);
    }


    protected void onNoteDeleted(Integer code) {
        // Any code other than NOTE_DELETED_SUCCESS leaves the list as it is.
        if (code == NoteManager.NOTE_DELETED_SUCCESS) {
            fragment.notes.remove(note);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDataException(int code, String msg) {
        // A NO_RESOURCE message is handled like success, so a note the server no longer has is
        // still removed locally; any other error message keeps the note.
        if (msg.equals(BaseApplication.getInstance().getString(R.string.NO_RESOURCE))) {
            fragment.notes.remove(note);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
