/*
 * Feeds emoticon panel events into the schedule content editor. A picked emoticon is logged,
 * inserted, and followed by content, emoticon and save-state refreshes.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.KeyEvent;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;

class ScheduleEmoticonListener implements SmilePageAdapter.EmoticonListener {
    final AddScheduleFragment fragment;

    ScheduleEmoticonListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmoticonClick(String emoType) {
        com.umeng.analytics.MobclickAgent.onEvent(fragment.getActivity(), "scheduleemoticon_click");
        DataClick.onEvent(227);
        fragment.mScheduleContentEt.insertEmoticon(emoType);
        fragment.onContentChanged();
        fragment.onEmoticonInserted();
        fragment.updateSaveState();
    }

    @Override
    public void onDeleteKey() {
        // The delete key is simulated as a key-down event, so the editor removes the character
        // before the cursor as a backspace would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        fragment.mScheduleContentEt.dispatchKeyEvent(event);
    }
}
