/*
 * On a long press in NoteFragment's list, logs an analytics event and shows the fragment's
 * long-click menu for that note.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.youban.NoteVo;
import com.umeng.analytics.MobclickAgent;

class NoteLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoteFragment fragment;

    NoteLongClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "Android_uban_longpress");
        // The position indexes notes directly, so the list rows must match notes one to one.
        NoteVo noteVo = (NoteVo) this.fragment.notes.get(position);
        this.fragment.showLongClickMenu(noteVo);
        // Returning true consumes the press, so no item click follows.
        return true;
    }
}
