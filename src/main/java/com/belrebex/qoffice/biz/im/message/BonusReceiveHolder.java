/*
 * Fills an incoming red envelope row. createView inflates the receive card layout and builds a
 * ChatCard; bindItem lets ReceiveMessageHolder fill the sender views, then the card shows the
 * content as its title.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Incoming red envelope with its greeting; a tap shows it.
 */
public class BonusReceiveHolder extends ReceiveMessageHolder {
    private ChatCard card;

    public BonusReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_card, null);
        initReceiveViews(view);
        // ChatCard renames the card view to message_receive_bonus, the id that
        // MessageHolder.onClick tells this card's taps by.
        card = new ChatCard(view, R.id.message_receive_bonus, R.string.icon_font_yue);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // Null is passed for the second line, so only the title is shown.
        card.bind(this, vo, vo.content, null);
    }
}
