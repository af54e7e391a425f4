/*
 * Turns a list of IConversation into conversation_item rows. getView reuses or inflates a row and
 * calls bindAvatar, which shows one of three avatar views. summary builds the content line from
 * the draft, the last message and the mention flag, and describe turns message types other than
 * text into fixed labels. The adapter keeps the caller's list rather than a copy, so the owner
 * must call notifyDataSetChanged after changing it.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIconWidget;
import com.belrebex.qoffice.widget.groupavatar.CustomGridList;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rows of the conversation list: the avatar (an icon for the fixed system conversations, the
 * members for a group), name, time and a line about the last message, which an unsent draft or a
 * mention of the user replaces. Pinned rows are shaded; muted ones carry a mark.
 */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's own list object; the count and rows are read from it at each call.
     */
    private final List<IConversation> conversations;

    public ConversationAdapter(Context context, List<IConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public IConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every view in it is set again below on each call,
        // hidden ones included.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.conversation_item, null);
        IConversation conversation = conversations.get(position);
        // The time field is left blank when getLastModifyTime is zero or less.
        bindAvatar(view, conversation);
        ((TextView) view.findViewById(R.id.conversation_name)).setText(conversation.getName());
        ((TextView) view.findViewById(R.id.conversation_time)).setText(conversation.getLastModifyTime() > 0
                ? DateFormatUtils.formatTime(conversation.getLastModifyTime()) : "");
        ((TextView) view.findViewById(R.id.conversation_content)).setText(summary(conversation));
        TextView unreadView = (TextView) view.findViewById(R.id.conversation_unread);
        int unread = conversation.getUnreadCount();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as 99+ (150 shows 99+, 7 shows 7); the text is set even while the
        // badge is hidden.
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        view.findViewById(R.id.conversation_mute).setVisibility(conversation.isNotification() ? View.VISIBLE : View.GONE);
        // Each row gets a background, so a recycled pinned row does not stay shaded when it is
        // reused for an unpinned one.
        view.setBackgroundColor(context.getResources().getColor(conversation.isTop() ? R.color.c_cc : R.color.c_ff));
        return view;
    }

    private void bindAvatar(View view, IConversation conversation) {
        AvatarImageView avatar = (AvatarImageView) view.findViewById(R.id.conversation_avatar);
        CustomGridList groupAvatar = (CustomGridList) view.findViewById(R.id.conversation_group_avatar);
        FontIconWidget icon = (FontIconWidget) view.findViewById(R.id.conversation_icon);
        // All three avatar views are reset first and the branches below reveal exactly one, so a
        // recycled row never shows two.
        avatar.setVisibility(View.GONE);
        groupAvatar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        String cid = conversation.getCid();
        // getCid must not return null here. The fixed system ids are tested before the type, so a
        // system conversation gets its icon whatever its type.
        if (cid.equals(IConversation.PHONE_CID)) {
            icon.setIcon(R.color.conversation_phone, R.string.icon_font_dianhua);
        } else if (cid.equals(IConversation.ANNOUNCEMENT_CID)) {
            icon.setIcon(R.color.conversation_announce, R.string.icon_font_youxiaozhushou);
        } else if (cid.equals(IConversation.ASSISTANT_CID)) {
            icon.setIcon(R.color.conversation_assistant, R.string.icon_font_zhushou);
        } else if (cid.equals(IConversation.MAIL_CID)) {
            icon.setIcon(R.color.conversation_mail, R.string.icon_font_fayoujian);
        } else if (cid.equals(IConversation.SCHUDLE_CID)) {
            icon.setIcon(R.color.conversation_schedule, R.string.icon_font_richeng);
        } else if (cid.equals(IConversation.FRIENDS_CID)) {
            icon.setIcon(R.color.conversation_friends, R.string.icon_font_jiahaoyou);
        } else if (cid.equals(IConversation.SIGN_CID)) {
            icon.setIcon(R.color.icon_drawable_mutil_call, R.string.icon_font_qiandao);
        } else if (cid.equals(IConversation.TASK_CID)) {
            icon.setIcon(R.color.task_im_icon, R.string.icon_font_renwu);
        } else if (conversation.getConversationType() == IConversation.TYPE_GROUP) {
            icon.setVisibility(View.GONE);
            groupAvatar.setVisibility(View.VISIBLE);
            // A new adapter is made on every bind, so a recycled grid never keeps the previous
            // group's members.
            GroupAvatarAdapter adapter = new GroupAvatarAdapter(context);
            groupAvatar.setAdapter(adapter);
            adapter.setMembers(conversation.getGroupAvatars());
            adapter.setGridList(groupAvatar);
            adapter.refresh();
        } else {
            icon.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            if (conversation.getConversationType() == IConversation.TYPE_OPEN_ACCOUNT) {
                // When getDetail gives null the avatar is still shown, with a null logo URL.
                OpenAccountVo account = ServiceManager.getInstance().getOpenAccountManager().getDetail(cid);
                avatar.setOpenAccountAvatar(conversation.getName(), account != null ? account.logoUrl : null);
            } else {
                // Other conversations pass the cid to the avatar as the user id.
                avatar.setUserAvatar(conversation.getName(), cid);
            }
        }
    }

    private CharSequence summary(IConversation conversation) {
        // A draft wins over everything else, even a mention, and is shown after the draft mark.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            return highlighted(context.getString(R.string.conversation_draft), conversation.getDraft());
        }
        MessageVo message = conversation.getLastMessage();
        if (message == null) {
            return "";
        }
        String text = describe(message);
        // In a group the sender name comes first, as the name, ': ' and then the label, for
        // example the image label. Type 9 messages and messages with no name get no prefix.
        if (conversation.getConversationType() == IConversation.TYPE_GROUP && message.type != 9
                && !TextUtils.isEmpty(message.name)) {
            text = message.name + ": " + text;
        }
        // Both paths pass the text through DraftFormatter.format; a mention only adds the at_you
        // mark in front.
        return conversation.isAt() ? highlighted(context.getString(R.string.at_you), text) : DraftFormatter.format(context, text);
    }

    private CharSequence highlighted(String mark, String text) {
        // Only the mark is colored, because the span covers 0 to mark.length() and is exclusive at
        // both ends, so the appended text stays outside it.
        SpannableStringBuilder builder = new SpannableStringBuilder(mark);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.s_red_color)), 0, mark.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(DraftFormatter.format(context, text));
    }

    private String describe(MessageVo message) {
        // Each listed type maps to a fixed label string; types 4 and 12 share the smile label.
        switch (message.type) {
            case 2:
                return context.getString(R.string.conversation_image);
            case 3:
                return context.getString(R.string.conversation_voice);
            case 4:
            case 12:
                return context.getString(R.string.conversation_smile);
            case 5:
                return context.getString(R.string.conversation_file);
            case 6:
                return context.getString(R.string.conversation_vote);
            case 7:
                return context.getString(R.string.conversation_card);
            case 10:
                return context.getString(R.string.conversation_link);
            case 13:
                return context.getString(R.string.conversation_bonus);
            case 16:
                return context.getString(R.string.conversation_mail_title);
            case 17:
                return context.getString(R.string.conversation_schedule_title);
            case 21:
                return context.getString(R.string.conversation_openaccount);
            default:
                // Any other type shows its own content, and null content becomes an empty string.
                return message.content == null ? "" : message.content;
        }
    }
}
