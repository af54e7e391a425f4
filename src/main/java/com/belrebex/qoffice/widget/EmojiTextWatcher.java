/*
 * Blocks emoji from being typed or pasted into a NoneEmojiEditText by undoing the edit.
 * beforeTextChanged keeps a snapshot of the text. When onTextChanged finds emoji in an insertion
 * of two or more characters, it sets the changed flag, puts the snapshot back and moves the cursor
 * to the end. The flag makes the watcher skip the callbacks raised by that restoring setText.
 */
package com.belrebex.qoffice.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

class EmojiTextWatcher
        implements TextWatcher {
    final NoneEmojiEditText editText;

    EmojiTextWatcher(NoneEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * The text is saved only for user edits; during the restoring setText the flag keeps
     * the earlier snapshot.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.editText.changed) {
            this.editText.lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any exception is swallowed and the edit kept.
        try {
            // This branch is reached from the restoring setText itself; clearing the flag here
            // lets the next user edit be checked again.
            if (this.editText.changed) {
                this.editText.changed = false;
                return;
            }
            // 输入内容含表情时恢复为修改前的文本
            if ((count >= 2) && (NoneEmojiEditText.containsEmoji(s.subSequence(start, start + count).toString()))) {
                this.editText.changed = true;
                this.editText.setText(this.editText.lastText);
                CharSequence text = this.editText.getText();
                if ((text instanceof Spannable)) {
                    Selection.setSelection((Spannable) text, text.length());
                }
            }
            return;
        } catch (Exception e) {
        }
    }
}
