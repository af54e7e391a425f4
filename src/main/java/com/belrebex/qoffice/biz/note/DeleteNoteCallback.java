/*
 * Decides what happens after a delete attempt on a note: when the manager reports the note as
 * deleted, it forwards that result, and otherwise it asks the user whether to close and delete it.
 * The confirm path runs through DeleteConfirmListener and CloseNoteCallback and ends in
 * onDeleteSuccess or the outer callback's onException. The cancel path runs through
 * DeleteCancelListener to markNoteRead. Each path ends by handing the wrapped callback a result
 * code on the main thread, or an exception.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

final class DeleteNoteCallback extends SimpleCallback {
    final Context context;
    final NoteVo note;
    final int closeType;
    final SimpleCallback callback;

    /**
     * The first context goes to the base class, and the second is kept for building the dialog and
     * reading strings; closeType is passed unchanged to closeAndDeleteNote.
     */
    DeleteNoteCallback(Context context, Context context2, NoteVo noteVo, int i, SimpleCallback callback) {
        super(context);
        this.context = context2;
        this.note = noteVo;
        this.closeType = i;
        this.callback = callback;
    }

    @Override
    public void onDataSuccess(Object number) {
        onDeleteResult((Integer) number);
    }

    @Override
    public void onDataException(int i, String str) {
        this.callback.onException(i, str);
    }

    /**
     * The begin and end hooks are overridden as empty methods, so the base class's handling of
     * them does not run for this request.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd() {
    }

    public void onDeleteResult(Integer num) {
        // Any value other than NOTE_DELETED_SUCCESS opens the confirmation dialog rather than
        // reporting a failure.
        if (num.intValue() == NoteManager.NOTE_DELETED_SUCCESS) {
            onDeleteSuccess();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.context, new DeleteConfirmListener(this));
            confirmDialog.setCancelListener(new DeleteCancelListener(this));
            confirmDialog.setTitleText(this.context.getString(R.string.delete_event_title));
            TextView textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.dialog_text_view, null);
            textView.setText(this.context.getString(R.string.delete_event_content));
            confirmDialog.setContent(textView);
            confirmDialog.show();
        }
    }

    final void markNoteRead() {
        // Type 1 notes update the read-reply time, and all other types are marked read.
        if (this.note.type == 1) {
            ServiceManager.getInstance().getNoteManager().updateReadReplyTime(this.note);
        } else {
            ServiceManager.getInstance().getNoteManager().readNote(this.note);
        }
        // Reports NOTE_CANT_NOT_DELETE so the caller learns that the note stayed.
        CallbackUtils.runDataReceivedOnMainThread(this.callback, NoteManager.NOTE_CANT_NOT_DELETE);
    }

    final void onDeleteSuccess() {
        // The result is handed to the main thread first, and then the unread or new-reply record
        // for this note is cleared.
        CallbackUtils.runDataReceivedOnMainThread(this.callback, NoteManager.NOTE_DELETED_SUCCESS);
        ServiceManager.getInstance().getNoteManager().cleanUnreadOrNewReplyNote(this.note);
    }
}
