/*
 * Fills an outgoing shared link row. createView builds a ChatCard in the send card layout;
 * bindItem shows the content as the title and the summary from an AssistantMessageVo's assistantVo
 * as the second line.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.AssistantMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Outgoing shared link: its title and summary; a tap opens the page.
 */
public class UrlSendHolder extends SendMessageHolder {
    private ChatCard card;

    public UrlSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_card, null);
        initSendViews(view);
        // The route id is message_link_root, the same as for incoming links.
        card = new ChatCard(view, R.id.message_link_root, R.string.icon_font_gongzuo2pre2);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // A message of another class, or one without assistantVo, gets null and so no summary
        // line.
        card.bind(this, vo, vo.content, vo instanceof AssistantMessageVo && ((AssistantMessageVo) vo).assistantVo != null
                ? ((AssistantMessageVo) vo).assistantVo.getContent() : null);
    }
}
