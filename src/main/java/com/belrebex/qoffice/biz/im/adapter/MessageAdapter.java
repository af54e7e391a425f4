/*
 * Turns a chat's message list into rows, each drawn by a MessageHolder kept as the row view's tag.
 * getItemViewType maps the message type and the sender to a code. getView builds and sets up a
 * holder once for each new row view, then on every bind pushes the current member count to sending
 * holders before bindData. In open-account chats the account logo is fetched once, at
 * construction. A row counts as the user's own when its sendId matches the user id captured at
 * that same time. The message list and the pending-read set are shared with the activity by
 * reference.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.message.MessageHolder;
import com.belrebex.qoffice.biz.im.message.MultiImageTextHolder;
import com.belrebex.qoffice.biz.im.message.ReceiveOpenAccountHolder;
import com.belrebex.qoffice.biz.im.message.SendMessageHolder;
import com.belrebex.qoffice.biz.im.message.SendOpenAccountHolder;
import com.belrebex.qoffice.widget.TextViewTouchFilter;

import java.util.List;
import java.util.Set;

/**
 * The rows of a chat. A row's view type is a MessageHolder.createHolder code, picked by message
 * type and by who sent it; the codes from 33 on are the rows that factory does not build (articles,
 * shared open accounts, and the user's own rows of other message types).
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Codes 33 to 36 sit above the codes passed straight to MessageHolder.createHolder; newHolder
     * turns them into holders.
     */
    private static final int TYPE_ARTICLES = 33;
    private static final int TYPE_SEND_OPEN_ACCOUNT = 34;
    private static final int TYPE_RECEIVE_OPEN_ACCOUNT = 35;
    private static final int TYPE_SEND_DEFAULT = 36;

    private final ChatDetailActivity activity;
    private final List<MessageVo> messages;
    private final IConversation conversation;
    private final boolean secure;
    private final View.OnLongClickListener longClickListener;
    private final View.OnLongClickListener avatarLongClickListener;
    private final TextViewTouchFilter touchFilter;
    /**
     * Handed to every holder through setPendingReadMessages.
     */
    private final Set<MessageVo> pendingReadMessages;
    private final String userId;
    /**
     * Stays null outside open-account chats, and also when no account detail is found.
     */
    private String openAccountLogo;
    /**
     * Zero until setMemberCount is called; passed to SendMessageHolder rows on every bind.
     */
    private int memberCount;

    public MessageAdapter(ChatDetailActivity activity, List<MessageVo> messages, IConversation conversation,
                          boolean secure, View.OnLongClickListener longClickListener,
                          View.OnLongClickListener avatarLongClickListener, TextViewTouchFilter touchFilter,
                          Set<MessageVo> pendingReadMessages) {
        this.activity = activity;
        this.messages = messages;
        this.conversation = conversation;
        this.secure = secure;
        this.longClickListener = longClickListener;
        this.avatarLongClickListener = avatarLongClickListener;
        this.touchFilter = touchFilter;
        this.pendingReadMessages = pendingReadMessages;
        // Read once, so rows are sorted against this id for as long as the adapter lives.
        this.userId = AccountManager.getInstance().getUserId();
        if (conversation.getConversationType() == IConversation.TYPE_OPEN_ACCOUNT) {
            OpenAccountVo account = ServiceManager.getInstance().getOpenAccountManager().getDetail(conversation.getCid());
            openAccountLogo = account != null ? account.logoUrl : null;
        }
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        // Redraw so that sent rows show the new count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest code getItemViewType returns, which is 36, because
        // ListView needs view types to lie in 0 to count - 1.
        return 37;
    }

    @Override
    public int getItemViewType(int position) {
        MessageVo vo = messages.get(position);
        // The user's own message is the one whose sendId equals userId; calling equals on userId
        // means it must not be null.
        boolean send = userId.equals(vo.sendId);
        switch (vo.type) {
            case 1:
                // In an open-account chat, received rows of this type get code 27 rather than 1.
                return send ? 0 : conversation.getConversationType() == IConversation.TYPE_OPEN_ACCOUNT ? 27 : 1;
            case 2:
                return send ? 2 : 3;
            case 3:
                return send ? 12 : 13;
            // Types 4 and 12 share one pair of codes, as types 9 and 15 do below.
            case 4:
            case 12:
                return send ? 10 : 11;
            case 5:
                return send ? 8 : 18;
            case 6:
                return send ? 16 : 17;
            case 7:
                return send ? 14 : 15;
            case 8:
                return send ? 23 : 24;
            case 9:
            case 15:
                return send ? 6 : 7;
            case 10:
                return send ? 30 : 29;
            case 11:
                return send ? 4 : 5;
            case 13:
                return send ? 20 : 21;
            case 17:
                return send ? 25 : 26;
            case 18:
                return send ? 28 : 31;
            case 19:
                // Articles get one code, whoever sent them.
                return TYPE_ARTICLES;
            case 21:
                return send ? TYPE_SEND_OPEN_ACCOUNT : TYPE_RECEIVE_OPEN_ACCOUNT;
            case 14001:
                // In the assistant chat this type uses code 32 in both directions; in other chats
                // it is 9 when sent and 19 when received.
                return IConversation.ASSISTANT_CID.equals(conversation.getCid()) ? 32 : send ? 9 : 19;
            default:
                // Any other type is 22 when received and 36 when sent. newHolder builds 36 through
                // createHolder(22), so both share one holder class, and getView sets send mode for
                // 36.
                return send ? TYPE_SEND_DEFAULT : 22;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView == null) {
            // The type is only needed when creating a view: ListView hands back only views of the
            // same type, so a recycled view already carries the right holder.
            int type = getItemViewType(position);
            holder = newHolder(type);
            // Codes 8, 9 and 36 are the user's own rows of the two-way holders.
            holder.setMode(type == 8 || type == 9 || type == TYPE_SEND_DEFAULT ? MessageHolder.TYPE_SEND : MessageHolder.TYPE_RECEIVE);
            holder.setSecure(secure);
            holder.setChatId(conversation.getCid());
            holder.setContextMenu(touchFilter);
            holder.setLongClickListener(longClickListener);
            holder.setContentLongClickListener(avatarLongClickListener);
            holder.setPendingReadMessages(pendingReadMessages);
            holder.setOpenAccountLogo(openAccountLogo);
            // All these setters run once per row view, before createView; apart from memberCount,
            // nothing is pushed to existing rows later.
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        // The member count is set on every bind, not only at creation, so setMemberCount also
        // reaches recycled rows.
        if (holder instanceof SendMessageHolder) {
            ((SendMessageHolder) holder).setMemberCount(memberCount);
        }
        // The holder receives the position and the whole list, not just the one message.
        holder.bindData(position, messages, conversation.getConversationType());
        return convertView;
    }

    /**
     * Codes under 33 go straight to the factory, and 36 reuses factory code 22.
     */
    private MessageHolder newHolder(int type) {
        switch (type) {
            case TYPE_ARTICLES:
                return new MultiImageTextHolder(activity);
            case TYPE_SEND_OPEN_ACCOUNT:
                return new SendOpenAccountHolder(activity);
            case TYPE_RECEIVE_OPEN_ACCOUNT:
                return new ReceiveOpenAccountHolder(activity);
            case TYPE_SEND_DEFAULT:
                return MessageHolder.createHolder(activity, 22);
            default:
                return MessageHolder.createHolder(activity, type);
        }
    }
}
