/*
 * Connects the emoji picker to the chat input field. A smile alias is inserted into the field
 * through DraftFormatter, and the picker's delete key is replayed on the field as a KEYCODE_DEL
 * key-down event.
 */
package com.belrebex.qoffice.biz.im;

import android.view.KeyEvent;

import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.util.DraftFormatter;

class EmojiKeyListener implements EmojSmileFragment.OnSmileClickListener {

    final ChatDetailActivity activity;

    EmojiKeyListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmileClick(String alias) {
        DraftFormatter.insertSmile(alias, activity.inputEdit);
    }

    @Override
    public void onDeleteClick() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        activity.inputEdit.dispatchKeyEvent(event);
    }
}
