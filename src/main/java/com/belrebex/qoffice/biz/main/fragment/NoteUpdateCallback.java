/*
 * Puts an updated note into NoteFragment's list and refreshes the adapter. For requests of type
 * 10002 it also posts a ScheduleEvent when the note has a schedule time, and moves the list
 * selection to the note. The begin, end and error hooks are empty, so a failure changes nothing.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.framework.event.ScheduleEvent;
import com.belrebex.framework.event.NoteEvent;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.note.NoteUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;

class NoteUpdateCallback extends SimpleCallback {

    final NoteFragment fragment;
    /**
     * The event that triggered the update; only its type is read.
     */
    final NoteEvent request;

    NoteUpdateCallback(NoteFragment fragment, Context context, NoteEvent request) {
        super(context);
        this.fragment = fragment;
        this.request = request;

    }

    @Override
    protected void onDataSuccess(Object data) {
        handleNoteUpdated((NoteVo) data);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    protected void onDataException(int code, String message) {

    }

    protected void handleNoteUpdated(NoteVo newNote) {
        // Replace the note in place if it is already listed, otherwise insert it in sorted order
        if (this.fragment.notes.contains(newNote)) {
            // The match uses NoteVo's equals, so the new object takes the place of whichever
            // listed note it equals.
            int index = this.fragment.notes.indexOf(newNote);
            this.fragment.notes.remove(index);
            this.fragment.notes.add(index, newNote);
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            this.fragment.notes.add(newNote);
            // Sorting after the append places the new note by the comparator instead of leaving it
            // at the end.
            Collections.sort(this.fragment.notes, NoteUtils.noteComparator);
            this.fragment.adapter.notifyDataSetChanged();
        }
        if (this.request.type == 10002) {
            if (!TextUtils.isEmpty(newNote.scheduleTime)) {
                EventBus.getDefault().post(new ScheduleEvent(newNote, 1));
            }
            // indexOf runs after any sort, so the selection follows the note to its sorted
            // position.
            this.fragment.listView.setSelection(this.fragment.notes.indexOf(newNote));
        }
    }
}
