/*
 * On a long press over a message in a group chat, appends an @mention of the sender to the input
 * box and records it in atMembers. Each sender gets at most one mention entry. The view's tag must
 * hold the MessageVo of the pressed message.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.biz.im.model.AtMemberEntry;

class MentionLongClickListener implements View.OnLongClickListener {
    final ChatDetailActivity activity;

    MentionLongClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // 2 is the group chat type
        if (activity.chatType == 2) {
            MessageVo item = (MessageVo) v.getTag();
            String sendId = item.sendId;
            String userName = item.name;

            String content = activity.inputEdit.getText().toString();
            String mention = "@" + userName + " ";
            {
                // The mention text is appended only if this sender has no entry yet, so repeated
                // long presses do not repeat the text.
                boolean exist = false;
                for (AtMemberEntry one : activity.atMembers) {
                    if (one.uid.equals(sendId)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    content += mention;
                }
            }

            // The cursor moves to the end so typing goes on after the mention.
            activity.inputEdit.setText(content);
            activity.inputEdit.setSelection(content.length());
            AtMemberEntry entry = new AtMemberEntry();
            // start and end take the mention to be the last part of the text; with "hi " plus
            // "@Ann " (8 characters, mention 5), start is 3 and end is 7, the trailing space.
            entry.start = content.length() - mention.length();
            entry.end = content.length() - 1;
            entry.uid = sendId;
            entry.text = "@" + userName + " ";

            // The same uid check is repeated, so a sender who is already mentioned gets no second
            // entry.
            boolean exist = false;
            for (AtMemberEntry one : activity.atMembers) {
                if (one.uid.equals(entry.uid)) {
                    exist = true;
                }
            }

            if (!exist) {
                activity.atMembers.add(entry);
            }
        }
        return true;
    }
}
