/*
 * Opens the detail screen for the note tapped in NoteFragment's list.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.note.NoteUtils;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
    final NoteFragment fragment;

    NoteItemClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are skipped, and the position indexes notes directly with no header
        // offset, unlike the contacts listeners.
        if (position >= 0) {
            NoteVo noteVo = (NoteVo) this.fragment.notes.get(position);
            NoteUtils.openDetails(this.fragment.getActivity(), noteVo);
        }
    }
}
