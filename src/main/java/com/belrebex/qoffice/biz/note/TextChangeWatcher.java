/*
 * Watches the note text, notifying the activity of each edit and recomputing the content length
 * that the send-state check receives.
 */
package com.belrebex.qoffice.biz.note;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {
    final AddNewNoteActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;


    TextChangeWatcher(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Keeps the sequence reference from before the edit. afterTextChanged reads its length, so
        // beforeTextChanged must run first, or lastText is null.
        this.lastText = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.selectionStart = this.activity.contentEdit.getSelectionStart();
        this.selectionEnd = this.activity.contentEdit.getSelectionEnd();
        this.activity.onContentChanged();
        // onContentChanged runs before contentLength is updated, so it still sees the previous
        // length.
        this.activity.contentLength = this.lastText.length();
        this.activity.updateSendState(this.activity.contentLength);
    }
}
