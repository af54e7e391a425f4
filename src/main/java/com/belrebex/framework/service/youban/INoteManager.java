/*
 * Declares the note operations the client calls. It fetches a note by id, either synchronously or
 * through a SimpleCallback, and lists notes by type, starting time and count. It loads detail and
 * attender data for a given NoteVo. It also changes a note's state by reading, replying,
 * retransmitting to RetransmitTarget lists, confirming, refusing, rescheduling, closing, reminding
 * and deleting. Most calls report through a SimpleCallback; getUnreadAndNewReplyNotes takes an
 * ApiCallback, and cleanUnreadOrNewReplyNote, readNote and updateReadReplyTime take no callback at
 * all.
 */
package com.belrebex.framework.service.youban;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.protocol.task.RetransmitTarget;

import java.util.ArrayList;
import java.util.List;

public interface INoteManager {

	NoteVo getNoteById(long noteId);

    void getNoteById(long noteId, SimpleCallback<NoteVo> callback);

    void getNoteDetailById(long noteId, SimpleCallback<NoteVo> callback);

    void getNotes(int type, long time, int count, boolean isNewMsg,
			SimpleCallback<List<NoteVo>> callback);

    void getNoteDetail(NoteVo vo, SimpleCallback<Void> callback);

    void getAllAttenders(NoteVo vo, SimpleCallback<Void> callback);

    void getAttenderStatus(NoteVo vo, SimpleCallback<Void> callback);

	void getUnreadAndNewReplyNotes(ApiCallback<Void> callback);

	void cleanUnreadOrNewReplyNote(NoteVo vo);

    void readNote(NoteVo vo);

	void createNewNote(NoteVo note, ArrayList<RetransmitTarget> targets, SimpleCallback<Void> callback);

	void replyNote(NoteVo vo, String msg, SimpleCallback<Void> callback);

    void retransmitNote(NoteVo vo, ArrayList<RetransmitTarget> targets, SimpleCallback<Void> callback);

    void confirmedNote(NoteVo vo, SimpleCallback<Void> callback);

    void refusedNote(NoteVo vo, SimpleCallback<Void> callback);

    void updateScheduleTime(NoteVo vo, SimpleCallback<Void> callback);

    void closeNote(NoteVo vo, SimpleCallback<Void> callback);

    void closeAndDeleteNote(NoteVo vo, int mode, SimpleCallback<Void> callback);

    void remindUnreader(NoteVo vo, int count, SimpleCallback<Void> callback);

    void updateReadReplyTime(NoteVo vo);

    /**
     * Unlike closeAndDeleteNote, which reports only completion, deletion hands an Integer back
     * through its callback.
     */
    void deleteNote(NoteVo vo, int mode, SimpleCallback<Integer> callback);
}
