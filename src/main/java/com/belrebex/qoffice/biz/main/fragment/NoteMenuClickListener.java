/*
 * Handles a click in the note long-press menu for one captured note. The item at position 0 logs
 * an analytics event, asks the fragment to delete the note and closes the fragment's long-click
 * dialog; other positions do nothing.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import com.belrebex.framework.vo.youban.NoteVo;

class NoteMenuClickListener implements AdapterView.OnItemClickListener {
    final NoteFragment fragment;
    final NoteVo note;

    NoteMenuClickListener(NoteFragment fragment, NoteVo note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(fragment.getActivity(), "Android_uban_longpress_delete_click");
                // Deletion is started before the dialog is dismissed, and fragment.longClickDialog
                // must already be set when this item is clicked.
                fragment.deleteNote(note);
                fragment.longClickDialog.dismiss();
                break;

        }
    }

}
