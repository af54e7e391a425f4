/*
 * Is the base for card rows whose direction is fixed only at createView. Subclasses supply the
 * route id per direction, the icon and the second line. createView inflates the matching layout
 * and looks up the avatar and name only for incoming rows, and bindItem relies on that to tell the
 * directions apart. setMode must come before createView; changing the mode later leaves the views
 * built for the old one.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

/**
 * A card-like row that serves both directions: setMode(TYPE_SEND) before createView gives the
 * user's own row, any other mode an incoming one with the sender's avatar (and name in a group).
 */
abstract class ModeCardHolder extends MessageHolder {
    private ChatCard card;
    private AvatarImageView avatarView;
    private TextView nameView;

    ModeCardHolder(Context context) {
        super(context);
    }

    /** The id MessageHolder.onClick routes the card's taps by, in this row's direction. */
    abstract int routeId(boolean send);

    /**
     * Icon resource, the same in both directions.
     */
    abstract int iconRes();

    /**
     * Called on every bind for the line under the content title; null leaves no second line.
     */
    abstract String cardText(MessageVo vo);

    @Override
    public View createView() {
        // Read only here, so the layout and route id stay fixed for this holder.
        boolean send = mode == TYPE_SEND;
        View view = View.inflate(context, send ? R.layout.chat_send_card : R.layout.chat_receive_card, null);
        // Plain initViews, not initSendViews, so no send-state or read views are wired, and
        // bindItem does not call a super bindItem.
        initViews(view);
        if (!send) {
            avatarView = (AvatarImageView) view.findViewById(R.id.receive_avatar);
            nameView = (TextView) view.findViewById(R.id.chat_receive_name);
        }
        card = new ChatCard(view, routeId(send), iconRes());
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        // Non-null only for an incoming row, so this doubles as the direction check.
        if (avatarView != null) {
            avatarView.setUserAvatar(vo.name, vo.sendId);
            // The sender's name shows only when chatType is 2; otherwise null is passed.
            setTextOrHide(nameView, chatType == 2 ? vo.name : null);
        }
        card.bind(this, vo, vo.content, cardText(vo));
    }
}
