package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

/**
 * Base for incoming message holders: an avatar and a sender name on top of the base views.
 * chatType 3 is treated as an open account in both the avatar and the click handling.
 */
public abstract class ReceiveMessageHolder extends MessageHolder {

    protected AvatarImageView avatarView;
    protected TextView nameView;

    public ReceiveMessageHolder(Context context) {
        super(context);
    }

    /**
     * Subclasses call this from createView. bindItem and onClick depend on avatarView and nameView
     * being set.
     */
    protected void initReceiveViews(View view) {
        initViews(view);
        avatarView = (AvatarImageView) view.findViewById(R.id.receive_avatar);
        // Avatar clicks come back to onClick, which reads the MessageVo tagged in bindItem.
        avatarView.setOnClickListener(this);
        avatarView.setOnLongClickListener(contentLongClickListener);
        nameView = (TextView) view.findViewById(R.id.chat_receive_name);
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        avatarView.setTextSize(10);
        //小助手
        if (vo.sendId.equals("10001")) {
            // This id is checked before chatType, so this icon is used even in
            // open-account chats.
            avatarView.setIconAvatar(context.getResources().getColor(R.color.conversation_assistant),
                    R.drawable.xx_chat_assistant);
        } else {
            if (chatType == 3) {
                avatarView.setOpenAccountAvatar(vo.name, openAccountLogo);
            } else {
                avatarView.setUserAvatar(vo.name, vo.sendId);
            }
        }
        // Read back in onClick to know which sender was tapped.
        avatarView.setTag(vo);
        // The name is set only for chatType 2. Every other type hides the name view.
        if (chatType == 2) {
            nameView.setText(vo.name);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.receive_avatar:
                MessageVo vo = (MessageVo) view.getTag();
                // No page opens when avatar clicks are disabled or the sender is a system id.
                if (vo != null && !secure
                        && !ServiceManager.getInstance().getConversationManager()
                                .isSystem(vo.sendId)) {
                    switch (chatType) {
                        case 1:
                            com.umeng.analytics.MobclickAgent.onEvent(context, "chatpartner_contactdetails_click");
                            PersonDetailActivity.start(context, vo.name,
                                    vo.sendId + "", "", SourceEnum.SOURCE_CONTACTS);
                            break;
                        case 2:
                            IConversation conversation = ServiceManager.getInstance()
                                    .getConversationManager()
                                    .getConversation(vo.cid);
                            // If the conversation is not found, nothing opens and no event is
                            // logged.
                            if (conversation != null) {
                                com.umeng.analytics.MobclickAgent.onEvent(context, "chatpartner_contactdetails_click");
                                PersonDetailActivity.start(context, vo.name,
                                        vo.sendId + "", "", SourceEnum.SOURCE_TRIB,
                                        conversation.getName());
                            }
                            break;
                        case 3:
                            // Open-account chats open by conversation id, not sender id.
                            OpenAccountDetailActivity.startByOpenId(context, vo.cid);

                            break;
                    }
                }
                break;
        }
    }
}
