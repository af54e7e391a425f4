/*
 * Draws an incoming assistant card from the receive card layout; it matches
 * AssistantLinkReceiveHolder except that its card uses the icon_font_zhushou icon. Each bind fills
 * the card with the message content and the assistant payload's content.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.AssistantMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Incoming assistant article: its title and summary; a tap opens its page.
 */
public class AssistantReceiveHolder extends ReceiveMessageHolder {
    private ChatCard card;

    public AssistantReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_card, null);
        initReceiveViews(view);
        card = new ChatCard(view, R.id.chat_assistant_root, R.string.icon_font_zhushou);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // The payload text is null when the message is not an AssistantMessageVo or has no
        // assistantVo; the card is bound either way.
        card.bind(this, vo, vo.content, vo instanceof AssistantMessageVo && ((AssistantMessageVo) vo).assistantVo != null
                ? ((AssistantMessageVo) vo).assistantVo.getContent() : null);
    }
}
