/*
 * Static helpers shared by the note screens: a newest-first comparator over release times, a name
 * comparator for attenders, the closed-state test, routing a note to the own or received detail
 * screen by its type, and deletion through the note manager, whose result comes back through
 * DeleteNoteCallback.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.util.DateUtils;

import java.util.Comparator;

/**
 * Shared note helpers: ordering, the finished state, opening and deleting a note.
 */
public class NoteUtils {

    /**
     * Newest releaseTime first, the order the local note list is stored in.
     */
    public static final Comparator<NoteVo> noteComparator = new Comparator<NoteVo>() {
        @Override
        public int compare(NoteVo lhs, NoteVo rhs) {
            long l = DateUtils.parseSecondsOrZero(lhs.releaseTime);
            long r = DateUtils.parseSecondsOrZero(rhs.releaseTime);
            // The parsed longs are compared directly rather than subtracted, which could overflow
            // an int; e.g. l=100, r=200 gives 1, so the later note sorts first.
            return l < r ? 1 : (l > r ? -1 : 0);
        }
    };

    @SuppressWarnings("unchecked")
    public static final Comparator<AttenderListVo> attenderComparator = new NameComparator();

    /**
     * A note is finished once its publisher has closed it.
     */
    public static boolean isFinished(NoteVo note) {
        // Calling equals on the constant means a null noteState yields false instead of throwing.
        return NoteVo.NOTESTATE_CLOSED.equals(note.noteState);
    }

    public static void openDetails(Context context, NoteVo note) {
        // Any type other than NOTE_FROM_ME opens the received-note screen; both screens are keyed
        // by taskId.
        if (note.type == NoteVo.NOTE_FROM_ME) {
            NoteFromMeDetailsActivity.start(context, note.taskId);
        } else {
            NoteFromOthersDetailsActivity.start(context, note.taskId);
        }
    }

    /**
     * Deletes the note (from: NoteManager.DELETE_FROM_NOTE or DELETE_FROM_SCHEDULE). A note that
     * can't be deleted yet is offered to be closed and deleted; callback gets
     * NoteManager.NOTE_DELETED_SUCCESS or NOTE_CANT_NOT_DELETE.
     */
    public static void deleteNote2(Context context, NoteVo note, int from, SimpleCallback<Integer> callback) {
        // The callback's begin step runs before the delete request is sent.
        CallbackUtils.runBeginOnMainThread(callback);
        ServiceManager.getInstance().getNoteManager().deleteNote(note, from,
                new DeleteNoteCallback(context, context, note, from, callback));
    }
}
