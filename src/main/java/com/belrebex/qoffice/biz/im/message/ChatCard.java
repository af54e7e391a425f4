/*
 * Is the shared body for card-like rows. The constructor looks up the card views in an inflated
 * row once and renames the card view. bind is then called on every rebind of a reused row to
 * attach the message, the listeners, the background and both texts.
 */
package com.belrebex.qoffice.biz.im.message;

import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

/**
 * The body of a card-like message row (chat_send_card, chat_receive_card): an icon, a title and a
 * line of text. The card takes the id that MessageHolder.onClick routes its taps by.
 */
class ChatCard {
    final View cardView;
    final TextView titleView;
    final TextView textView;

    ChatCard(View row, int routeId, int iconRes) {
        cardView = row.findViewById(R.id.chat_card);
        // After this the card view can no longer be found under chat_card (unless routeId is
        // chat_card itself), so it is kept in a field now.
        cardView.setId(routeId);
        ((FontIcon) row.findViewById(R.id.chat_card_icon)).setText(iconRes);
        titleView = (TextView) row.findViewById(R.id.chat_card_title);
        textView = (TextView) row.findViewById(R.id.chat_card_text);
    }

    void bind(MessageHolder holder, MessageVo vo, String title, String text) {
        // The holder's click and long click handlers read the message back from this tag.
        cardView.setTag(vo);
        cardView.setOnClickListener(holder);
        cardView.setOnLongClickListener(holder.longClickListener);
        // Set on every bind because rows are reused; a message with isNeedBack gets the
        // alternative bubble.
        cardView.setBackgroundResource(vo.isNeedBack ? R.drawable.xx_qp_im_back : R.drawable.xx_qp_br);
        titleView.setText(title);
        holder.setTextOrHide(textView, text);
    }
}
