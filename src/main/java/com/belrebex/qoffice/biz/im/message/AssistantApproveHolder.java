/*
 * Draws an incoming approval card. createView inflates the receive card layout and wraps it in a
 * ChatCard. bindItem binds the base row first, then fills the card with the message content and
 * the approval's apply description.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.ApproveMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Approval notice in the assistant chat; a tap opens the approval.
 */
public class AssistantApproveHolder extends ReceiveMessageHolder {
    private ChatCard card;

    public AssistantApproveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_card, null);
        initReceiveViews(view);
        // card exists only after createView, so bindItem must never run before it.
        card = new ChatCard(view, R.id.chat_assistant_root, R.string.icon_font_shezhi);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // The description is null when the message is not an ApproveMessageVo or has no approval.
        card.bind(this, vo, vo.content, vo instanceof ApproveMessageVo && ((ApproveMessageVo) vo).approveVo != null
                ? ((ApproveMessageVo) vo).approveVo.getApplyDesc() : null);
    }
}
