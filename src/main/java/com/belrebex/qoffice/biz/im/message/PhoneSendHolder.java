/*
 * Fills an outgoing call notice row: the send card layout with a phone icon and the content as the
 * card title.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Outgoing call notice (type 11), shown with a phone icon.
 */
public class PhoneSendHolder extends SendMessageHolder {
    private ChatCard card;

    public PhoneSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_card, null);
        initSendViews(view);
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
