/*
 * Continues the send flow after the voice recording is uploaded: it stores the returned URL and
 * recorded duration on the note, renames the local file and then creates the note.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.FileUtils;
import com.belrebex.framework.prefs.DataCallback;

import java.io.File;

class UploadRecordCallback extends DataCallback {
	final AddNewNoteActivity activity;

	UploadRecordCallback(AddNewNoteActivity addNewNoteActivity, Context context) {
		super(context);
		this.activity = addNewNoteActivity;
	}

	@Override
	public void onDataSuccess(Object str) {
		onUploadSuccess((String) str);
	}

	public void onUploadSuccess(String str) {
		this.activity.note.recordNetUrl = str;
		this.activity.note.recordLength = this.activity.recordDuration;
		// Move the local recording to the file name derived from its uploaded URL
		File file = new File(FileUtils.getRecordDir(this.activity), ByteArrayUtils.toFileName(str));
		new File(this.activity.recordPath).renameTo(file);
		// createNote runs whether or not renameTo succeeds.
		this.activity.createNote();
	}

	@Override
	public void onException(int i, String str) {
		// On failure the base handling runs first, then progress is hidden and the send button is
		// re-enabled, so the user can retry and no note is created.
		super.onException(i, str);
		this.activity.hideProgress();
		this.activity.sendButton.setClickable(true);
	}
}
