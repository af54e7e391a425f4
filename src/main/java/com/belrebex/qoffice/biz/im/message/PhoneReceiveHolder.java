/*
 * Fills an incoming call notice row: the receive card layout with a phone icon and the content as
 * the card title.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Incoming call notice (type 11), shown with a phone icon.
 */
public class PhoneReceiveHolder extends ReceiveMessageHolder {
    private ChatCard card;

    public PhoneReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_card, null);
        initReceiveViews(view);
        // The card keeps chat_card as its id, so, unlike the other cards, it gets no route id of
        // its own.
        card = new ChatCard(view, R.id.chat_card, R.string.icon_font_dianhua);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // The card still gets the tag and listeners, so a long click works as on other cards.
        card.bind(this, vo, vo.content, null);
    }
}
