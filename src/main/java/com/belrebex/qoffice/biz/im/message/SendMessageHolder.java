/*
 * Is the base for outgoing rows. Subclasses call initSendViews from createView and super.bindItem
 * first in bindItem, so the progress, failure and read views are set before their own content. The
 * fail and read views carry the message as their tag and route taps to onClick, which resends a
 * failed message or opens the list of unread members. memberCount, set through setMemberCount,
 * only changes the read label.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.biz.im.UnreadMemberActivity;
import com.belrebex.uban.R;

/**
 * Base for the user's own message rows: besides the time views it shows the send state (status 1
 * sending, 2 failed: a tap sends it again) and, for a message that asks for read receipts, who has
 * read it. In a group of more than two the count of readers still missing is shown, and a tap lists
 * them.
 */
public abstract class SendMessageHolder extends MessageHolder {
    protected View progressView;
    protected View failView;
    protected TextView readView;
    /**
     * Stays 0 until setMemberCount is called; a group of exactly 2 gets the plain read or unread
     * label instead of a count.
     */
    protected int memberCount;

    public SendMessageHolder(Context context) {
        super(context);
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    protected void initSendViews(View view) {
        initViews(view);
        progressView = view.findViewById(R.id.message_send_progress);
        failView = view.findViewById(R.id.message_send_fail);
        // The holder handles taps here, and the tag set in bindItem tells onClick which message
        // was tapped.
        failView.setOnClickListener(this);
        readView = (TextView) view.findViewById(R.id.message_send_read);
        readView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        // Status 0 shows neither the progress nor the fail view.
        progressView.setVisibility(vo.status == 1 ? View.VISIBLE : View.GONE);
        failView.setVisibility(vo.status == 2 ? View.VISIBLE : View.GONE);
        failView.setTag(vo);
        readView.setTag(vo);
        // A read label only for a message with status 0 that asks for a receipt; the early return
        // leaves its text unset.
        if (vo.status != 0 || !vo.isNeedBack) {
            readView.setVisibility(View.GONE);
            return;
        }
        readView.setVisibility(View.VISIBLE);
        // For example, a group of five with 3 unread shows the count string filled with 3. A group
        // of exactly two members, or no unread members, falls back to the plain read or unread
        // text.
        if (chatType == IConversation.TYPE_GROUP && memberCount != 2 && vo.unreadCount > 0) {
            readView.setText(context.getString(R.string.chat_message_unread_count, vo.unreadCount));
        } else {
            readView.setText(vo.unreadCount > 0 ? R.string.chat_message_unread : R.string.chat_message_read);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        MessageVo vo = (MessageVo) v.getTag();
        switch (v.getId()) {
            case R.id.message_send_fail:
                // Looks the conversation up by the message's cid; if none is found the tap does
                // nothing.
                IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation(vo.cid);
                if (conversation != null) {
                    // Deletes the failed entry by its messageId, then sends the same message
                    // object again.
                    conversation.deleteMessage(vo.messageId);
                    conversation.sendMsg(vo);
                }
                break;
            case R.id.message_send_read:
                // Only in a group with unread members; in any other chat a tap on the label does
                // nothing. The secure flag is passed along to the list.
                if (chatType == IConversation.TYPE_GROUP && vo.unreadCount > 0) {
                    UnreadMemberActivity.start(context, vo.cid, vo.messageId, secure);
                }
                break;
        }
    }
}
