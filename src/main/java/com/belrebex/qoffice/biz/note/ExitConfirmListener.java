/*
 * Confirms leaving the note editor after the discard prompt, hiding the input before finishing the
 * activity without saving.
 */
package com.belrebex.qoffice.biz.note;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog.ConfirmListener;

class ExitConfirmListener implements ConfirmListener {
	final AddNewNoteActivity activity;

	ExitConfirmListener(AddNewNoteActivity addNewNoteActivity) {
		this.activity = addNewNoteActivity;
	}

	@Override
	public void onConfirm() {
		this.activity.hideInput();
		this.activity.finish();
	}
}
