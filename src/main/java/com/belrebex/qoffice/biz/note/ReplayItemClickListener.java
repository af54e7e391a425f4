/*
 * Opens the profile of the person who wrote a tapped reply on the note details screen.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.youban.ReplayListVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

class ReplayItemClickListener implements AdapterView.OnItemClickListener {
	final NoteFromMeDetailsActivity activity;

	ReplayItemClickListener(NoteFromMeDetailsActivity noteFromMeDetailsActivity) {
		this.activity = noteFromMeDetailsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		// The list has a header row, so positions are offset by one
		if (j != -1) {
			// Rows with id -1 were skipped above. A tap at position 3 reads replies index 2, and
			// the uid is turned into a string by concatenation.
			PersonDetailActivity.start(this.activity, ((ReplayListVo) this.activity.replies.get(i - 1)).attenderName, "" + ((ReplayListVo) this.activity.replies.get(i - 1)).uid, "", SourceEnum.SOURCE_CONTACTS);
		}
	}
}
