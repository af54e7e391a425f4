/*
 * Watches the ChatDetailActivity input field. Each edit swaps the send button against the face
 * icon. In a group chat, a lone '@' typed at the very end launches the member picker. The
 * constructor runs the toggle once so the buttons match whatever text the field holds at creation.
 */
package com.belrebex.qoffice.biz.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The send button replaces the add button while there is text. In a group, typing "@" opens the
 * member picker; its answer (request 100) puts the mention in place of the "@".
 */
class InputTextWatcher implements TextWatcher {
    final ChatDetailActivity activity;

    InputTextWatcher(ChatDetailActivity activity) {
        this.activity = activity;
        // A restored draft is already in the field.
        afterTextChanged(activity.inputEdit.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This fires only for one inserted character that is also the last one. Pasting text
        // containing '@', or typing '@' in the middle of the text, leaves the picker closed.
        if (activity.chatType == 2 && count == 1 && s.charAt(start) == '@' && start + 1 == s.length()) {
            SelectMemberActivity.startForResult(activity, activity.chatId, SelectMemberActivity.TYPE_RETURN_LIST, 100);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so input of only spaces counts as empty. For example, "  "
        // keeps the send button gone and the face icon shown.
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        activity.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.faceIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
