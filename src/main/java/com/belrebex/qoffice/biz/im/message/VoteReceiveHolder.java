/*
 * Builds the incoming-vote row from the shared receive-card layout and a ChatCard that createView
 * keeps in a field. createView must run before bindItem, which uses that card.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Incoming vote, titled by its subject; a tap opens the vote.
 */
public class VoteReceiveHolder extends ReceiveMessageHolder {
    private ChatCard card;

    public VoteReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_card, null);
        initReceiveViews(view);
        card = new ChatCard(view, R.id.message_receive_vote, R.string.icon_font_toupiao);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        // The inherited receive parts are filled first, then the card from the same message.
        super.bindItem(position, vo);
        card.bind(this, vo, vo.content, null);
    }
}
