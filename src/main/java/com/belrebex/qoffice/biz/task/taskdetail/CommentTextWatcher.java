/*
 * Watches the comment input. It opens the member picker on a typed "@", removes whole mentions on
 * backspace, drops mentions whose text is gone, and shows a count hint near 1000 characters.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.AtMemberEntry;

import java.util.ArrayList;
import java.util.List;

class CommentTextWatcher implements TextWatcher {

    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        // before == 0 means an insertion, so deleting back to a trailing "@" does not reopen the
        // picker; 100 is the picker's request code.
        if (content.endsWith("@") && before == 0 && activity.members.size() > 0) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "task_taskdetail_comment_input_at_click");
            CommentAtActivity.start(activity, activity.members, 100);
        }


        List<AtMemberEntry> toDelete = null;
        for (AtMemberEntry entry : activity.atMembers) {
            int entryStart = entry.start;
            int entryEnd = entry.end;
            // A one-character deletion at a mention's end cuts entry.start to entry.end out of the
            // current text. setText fires this watcher again, and the loop stops at the first such
            // match.
            if (before == 1 && start == entryEnd) {
                String text = activity.mEdtContent.getText().toString();
                text = text.substring(0, entryStart) + text.substring(entryEnd, text.length());
                activity.mEdtContent.setText(text);
                activity.mEdtContent.setSelection(text.length());
                break;
            }

            // Stale entries are collected and removed after the loop, since removing from
            // atMembers inside the for-each would throw ConcurrentModificationException.
            if (!content.contains(entry.text)) {
                if (toDelete == null) {
                    toDelete = new ArrayList<>();
                }
                toDelete.add(entry);
            }
        }

        if (toDelete != null) {
            activity.atMembers.removeAll(toDelete);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // From 990 characters the hint shows what is left: 995 shows "5", 1000 shows "0", and 1003
        // shows "-3".
        if (s.length() >= 990) {
            activity.mRlCountHint.setVisibility(View.VISIBLE);
            if (s.length() > 1000) {
                activity.mTextCount.setText("-" + (s.length() - 1000));
            } else {
                activity.mTextCount.setText("" + (1000 - s.length()));
            }
        } else {
            activity.mRlCountHint.setVisibility(View.GONE);
        }
    }
}
