/*
 * Fills an outgoing business card row. createView inflates the send card layout and builds a
 * ChatCard; bindItem lets SendMessageHolder set the send state, then the card shows the content as
 * its title.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Outgoing business card; a tap opens the card.
 */
public class CardSendHolder extends SendMessageHolder {
    private ChatCard card;

    public CardSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_card, null);
        initSendViews(view);
        // ChatCard renames the card view to message_send_card, the id that MessageHolder.onClick
        // tells this card's taps by.
        card = new ChatCard(view, R.id.message_send_card, R.string.icon_font_mingpianjia);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // Null is passed for the second line, so only the title is shown.
        card.bind(this, vo, vo.content, null);
    }
}
