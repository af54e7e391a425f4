/*
 * Connects the emoticon panel to the add-schedule form. A tap inserts the emoticon into the
 * content editor and refreshes the views that depend on it. The panel's delete key becomes a
 * backspace key event on the same editor.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.KeyEvent;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.umeng.analytics.MobclickAgent;

class AddScheduleEmoticonListener implements SmilePageAdapter.OnSmileListener {
    final AddScheduleFragment fragment;

    AddScheduleEmoticonListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmileClick(String emoticon) {
        // Reports the click to both analytics trackers before the text changes.
        MobclickAgent.onEvent(fragment.getActivity(), "scheduleemoticon_click");
        DataClick.onEvent(227);
        fragment.mScheduleContentEt.insertSmile(emoticon);
        // Runs after the insertion, so the content area, input bar and save button are refreshed
        // against the new text.
        fragment.updateContentView();
        fragment.updateInputView();
        fragment.updateSaveButton();
    }

    @Override
    public void onDeleteClick() {
        // Only a key-down event is sent, because an EditText deletes on key-down alone and needs
        // no matching key-up.
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        fragment.mScheduleContentEt.dispatchKeyEvent(keyEventDown);
    }
}
