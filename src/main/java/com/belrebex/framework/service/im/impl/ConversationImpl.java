/*
 * Holds one conversation's state in memory and carries out its actions: loading and paging
 * messages from the single or group message store, sending and revoking through MessageSender, and
 * applying incoming messages, receipts and revokes. Each change is written back twice: the message
 * to its store through store, and the conversation row and list through save. The chat screen is
 * never called directly; post copies the message list under its lock and sends a MessageListEvent.
 * Sending has two steps: sendMsg records the message as pending, then deliver or an upload sends
 * it and sent records the outcome.
 */
package com.belrebex.framework.service.im.impl;

import android.text.TextUtils;

import com.dragon.freeza.BaseApplication;
import com.google.gson.Gson;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.client.im.message.MessageSender;
import com.belrebex.client.im.message.SendCallback;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Conversation;
import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.framework.event.ChatRefreshEvent;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.MessageListEvent;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.im.AssistantMessageVo;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.AudioMessageVo;
import com.belrebex.framework.vo.im.AudioVo;
import com.belrebex.framework.vo.im.BonusMessageVo;
import com.belrebex.framework.vo.im.BonusVo;
import com.belrebex.framework.vo.im.CardMessageVo;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.im.DiskVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.MailMessageVo;
import com.belrebex.framework.vo.im.MailVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.framework.vo.im.SmileMessageVo;
import com.belrebex.framework.vo.im.SmileVo;
import com.belrebex.framework.vo.im.VoteMessageVo;
import com.belrebex.framework.vo.im.VoteVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.belrebex.protocol.im.struct.RevokeMessageStruct;
import com.belrebex.qoffice.util.PictureLoader;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One conversation of the list: a single chat (type 1, cid the other user), a group (2, cid the
 * group id), an open account (3, cid its openId) or a fixed system entry (type 0). While its chat
 * is open it also holds the loaded messages, oldest first, and tells the screen of every change by a
 * MessageListEvent. Messages of groups are kept in the group store, all others in the single store.
 */
public class ConversationImpl implements IConversation, Comparable<ConversationImpl> {
    /**
     * Text id, parsed to a long wherever a group id is needed.
     */
    private String cid;
    /**
     * Only the value 2 changes behaviour here: group message store, group sending and member
     * lookup. Every other type uses the single-chat paths.
     */
    private int conversationType;
    private String name;
    private String draft;
    private boolean isTop;
    private boolean isAt;
    private boolean isStateOpen;
    private boolean isSecurit;
    /**
     * Counts messages received while the chat was not open; loadMessages sets it back to 0.
     */
    private int unreadCount;
    private boolean isNotification;
    private int groupType;
    private String chatBackgroud;
    /**
     * Set from the sendTime of the latest sent or received message; getSortTime uses it together
     * with lastMessage.
     */
    private long lastModifyTime;
    private String groupToken;
    /**
     * Persisted as its type plus JSON. deleteMessage, revoked, revoke and sent keep it in step
     * with the messages.
     */
    private MessageVo lastMessage;
    private List<ConversationMember> groupAvatars;
    /**
     * The loaded messages, oldest first. Every access locks the list itself, and post hands out
     * only a copy.
     */
    private final List<MessageVo> messages = new ArrayList<MessageVo>();

    /**
     * Creates an empty conversation for setFromDb, setFromGroup or setFromOpenAccount to fill.
     */
    public ConversationImpl() {
    }

    /** A single chat (type 1) takes the user's stored settings of it: mute, pin, background. */
    public ConversationImpl(String cid, int conversationType) {
        this.cid = cid;
        this.conversationType = conversationType;
        if (conversationType == 1) {
            // Reads the stored settings of this single chat at once; setFromSingle also sets the
            // type to 1 again.
            setFromSingle(ServiceManager.getInstance().getConversationManager().getSingleConversation(cid));
        }
    }

    public void setFromDb(Conversation c) {
        cid = c.getCid();
        // Nullable columns become 0, and Boolean.TRUE.equals turns null into false.
        conversationType = c.getConversationType() == null ? 0 : c.getConversationType();
        name = c.getName();
        draft = c.getDraft();
        isTop = Boolean.TRUE.equals(c.getIsTop());
        isAt = Boolean.TRUE.equals(c.getIsAt());
        isStateOpen = Boolean.TRUE.equals(c.getIsOpenState());
        isSecurit = Boolean.TRUE.equals(c.getIsSecurit());
        unreadCount = c.getUnreadCount() == null ? 0 : c.getUnreadCount();
        isNotification = Boolean.TRUE.equals(c.getIsNotification());
        groupType = c.getGroupType() == null ? 0 : c.getGroupType();
        chatBackgroud = c.getChatBackgroud();
        lastModifyTime = c.getLastModifyTime() == null ? 0 : c.getLastModifyTime();
        groupToken = c.getGroupToken();
        // The last message is stored as the JSON of its class, which its type picks.
        if (c.getLastMessageType() != null && !TextUtils.isEmpty(c.getLastMessage())) {
            // getMessageVo gives an instance of the subclass for the stored type, and only its
            // class is used, so Gson reads the JSON back as that subclass with its own fields.
            lastMessage = new Gson().fromJson(c.getLastMessage(),
                    MessageVo.getMessageVo(c.getLastMessageType()).getClass());
        }
        if (conversationType == 2) {
            // cid must be numeric for a group; a missing group leaves groupAvatars as it was.
            GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
            if (group != null) {
                groupAvatars = group.members;
            }
        }
    }

    public Conversation getDbEntity() {
        // The row id is left null; lastMessage is written as its type plus its Gson JSON, the pair
        // setFromDb reads back.
        return new Conversation(null, cid, conversationType, name, draft, isTop, isAt, isStateOpen, isSecurit,
                unreadCount, isNotification, groupType, chatBackgroud, lastModifyTime, groupToken,
                lastMessage == null ? null : lastMessage.type, lastMessage == null ? null : new Gson().toJson(lastMessage));
    }

    /**
     * Copies only the group's settings; draft, unread count, last message and times keep their
     * values.
     */
    public void setFromGroup(GroupVo group) {
        cid = String.valueOf(group.cid);
        conversationType = 2;
        name = group.name;
        isTop = group.isTop;
        isNotification = group.isNotification;
        isSecurit = group.isSecurit;
        chatBackgroud = group.chatBackgroud;
        groupToken = group.groupToken;
        groupType = group.type;
        groupAvatars = group.members;
    }

    /**
     * The account's mute flag is kept in isNotification; nothing else about the conversation
     * changes.
     */
    public void setFromOpenAccount(OpenAccountVo vo) {
        cid = vo.openId;
        conversationType = 3;
        name = vo.name;
        isNotification = vo.isMute;
    }

    /** The user's settings of the single chat with cid. */
    public void setFromSingle(Single single) {
        // Only the settings change; draft, unread count and last message stay.
        conversationType = 1;
        isTop = Boolean.TRUE.equals(single.getIsTop());
        isNotification = Boolean.TRUE.equals(single.getIsNotification());
        chatBackgroud = single.getChatBackgroud();
    }

    /** Pinned first, then the latest activity first. */
    @Override
    public int compareTo(ConversationImpl another) {
        // A negative result puts this one first: pinned before unpinned, then the later sort time
        // first. Unpinned times 500 and 300 put the 500 one first, and equal times give 0.
        if (isTop != another.isTop) {
            return isTop ? -1 : 1;
        }
        long time = getSortTime();
        long otherTime = another.getSortTime();
        return time == otherTime ? 0 : time > otherTime ? -1 : 1;
    }

    private long getSortTime() {
        // Takes the later of the last change and the last message's send time: lastModifyTime 100
        // with sendTime 250 gives 250. With no last message only lastModifyTime counts.
        return lastMessage == null ? lastModifyTime : Math.max(lastModifyTime, lastMessage.sendTime);
    }

    @Override
    public String getGroupToken() {
        return groupToken;
    }

    @Override
    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<ConversationMember> getGroupAvatars() {
        return groupAvatars;
    }

    @Override
    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Override
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public boolean isAt() {
        return isAt;
    }

    @Override
    public boolean isStateOpen() {
        return isStateOpen;
    }

    public void setIsStateOpen(boolean isStateOpen) {
        this.isStateOpen = isStateOpen;
    }

    @Override
    public boolean isSecurit() {
        return isSecurit;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    @Override
    public MessageVo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageVo lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public String getChatBackgroud() {
        return chatBackgroud;
    }

    public void setChatBackgroud(String chatBackgroud) {
        this.chatBackgroud = chatBackgroud;
    }

    /** Drops the loaded messages when the chat closes. */
    public void clearMessage() {
        // Posts nothing, so an open screen keeps what it shows.
        synchronized (messages) {
            messages.clear();
        }
    }

    /** Drops the loaded messages when the history is cleared; the open chat shows the empty list. */
    public void clearMessages() {
        clearMessage();
        // post copies the now empty list, so the screen shows no messages.
        post(new MessageListEvent());
    }

    /**
     * The newest 20 stored messages become the loaded ones; the chat's unread count and mention
     * flag are cleared.
     */
    @Override
    public void loadMessages() {
        // Groups read from the group store and every other type from the single store; this split
        // repeats in every read and write below.
        List<MessageVo> stored = conversationType == 2
                ? DatabaseManager.getInstance().getGroupMessageManager().queryByCid(cid, 20)
                : DatabaseManager.getInstance().getSingleMessageManager().queryByCid(cid, 20);
        MessageListEvent event = new MessageListEvent();
        synchronized (messages) {
            messages.clear();
            if (stored != null) {
                // Reversing turns the store's order into the list's oldest-first order.
                Collections.reverse(stored);
                messages.addAll(stored);
            }
        }
        // The event carries the unread count read before it is cleared below.
        event.unreadCount = unreadCount;
        event.scrollToBottom = true;
        post(event);
        // Saves only when something changes, so opening a chat with nothing unread and no mention
        // writes nothing.
        if (unreadCount > 0 || isAt) {
            unreadCount = 0;
            isAt = false;
            save(new ConversationChangeEvent(cid));
        }
    }

    /** Loads the 20 stored messages before time (the send time of the oldest loaded one). */
    @Override
    public void getMessages(long time, final ApiCallback<Void> apiCallback) {
        // Passes a long time here, where loadMessages passes the int count 20, so the other
        // queryByCid lookup runs.
        List<MessageVo> older = conversationType == 2
                ? DatabaseManager.getInstance().getGroupMessageManager().queryByCid(cid, time)
                : DatabaseManager.getInstance().getSingleMessageManager().queryByCid(cid, time);
        if (older != null) {
            Collections.reverse(older);
            synchronized (messages) {
                // Older messages go in front, which keeps the list oldest first.
                messages.addAll(0, older);
            }
            MessageListEvent event = new MessageListEvent();
            event.delayRefresh = true;
            // Points at the last of the newly added ones, just above what was shown before: 20
            // added gives position 19.
            event.position = older.size() - 1;
            post(event);
        }
        // The callback gets null on the UI thread whether or not anything was found.
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (apiCallback != null) {
                    apiCallback.onDataReceived(null);
                }
            }
        });
    }

    /** A loaded message changed; the one with its id is replaced. */
    @Override
    public void refreshMessage(MessageVo mvo) {
        synchronized (messages) {
            int index = indexOf(mvo.messageId);
            // A message that is not loaded is ignored, and no event is posted.
            if (index < 0) {
                return;
            }
            messages.set(index, mvo);
        }
        MessageListEvent event = new MessageListEvent();
        event.refreshOnly = true;
        post(event);
    }

    /**
     * Linear search by id; every caller already holds the messages lock.
     */
    private int indexOf(long messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void deleteMessage(long msgId) {
        synchronized (messages) {
            int index = indexOf(msgId);
            if (index >= 0) {
                messages.remove(index);
            }
            // When the deleted one was the last message, the newest loaded message takes its
            // place, or none when the list is empty, and the conversation is saved.
            if (lastMessage != null && lastMessage.messageId == msgId) {
                lastMessage = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                save(new ConversationChangeEvent(cid));
            }
        }
        // The stored row is deleted even when the message was not loaded.
        if (conversationType == 2) {
            DatabaseManager.getInstance().getGroupMessageManager().delete(msgId);
        } else {
            DatabaseManager.getInstance().getSingleMessageManager().delete(msgId);
        }
        MessageListEvent event = new MessageListEvent();
        event.refreshOnly = true;
        post(event);
    }

    /** The loaded or stored message messageId, or null. */
    public MessageVo getRevokeMessage(long messageId) {
        // Looks in the loaded messages first, so a change reaches the same object the screen
        // shows; otherwise it falls back to the store.
        synchronized (messages) {
            int index = indexOf(messageId);
            if (index >= 0) {
                return messages.get(index);
            }
        }
        return conversationType == 2 ? DatabaseManager.getInstance().getGroupMessageManager().query(messageId)
                : DatabaseManager.getInstance().getSingleMessageManager().query(messageId);
    }

    /** Messages for the open chat cid, added to the loaded ones (or replacing those with their id). */
    public void addPushMsg(String cid, List<MessageVo> msgs) {
        synchronized (messages) {
            for (MessageVo msg : msgs) {
                // Matching by messageId means a repeated push replaces the message instead of
                // showing it twice.
                int index = indexOf(msg.messageId);
                if (index >= 0) {
                    messages.set(index, msg);
                } else {
                    messages.add(msg);
                }
            }
        }
        post(new MessageListEvent());
    }

    /**
     * A message that arrived: it is stored and becomes the last one; the open chat shows it, any
     * other counts it as unread and may notify.
     */
    void receive(MessageVo msg, ConversationChangeEvent change) {
        // Stores the message first, so it is kept even when the chat is not open.
        store(msg);
        lastMessage = msg;
        lastModifyTime = msg.sendTime;
        // A single chat with no name takes the sender's name from the message.
        if (TextUtils.isEmpty(name) && conversationType == 1) {
            name = msg.name;
        }
        ConversationManager cm = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        // Only the open chat adds the message to its loaded list; any other conversation counts it
        // as unread and posts ChatRefreshEvent.
        if (cid.equals(cm.getCurrentCid())) {
            addPushMsg(cid, Collections.singletonList(msg));
        } else {
            unreadCount++;
            // A mention counts only when the user's own id is in atUids, and the flag stays set
            // until loadMessages clears it.
            if (msg.atUids != null && msg.atUids.contains(AccountManager.getInstance().getUserId())) {
                isAt = true;
            }
            ChatRefreshEvent event = new ChatRefreshEvent();
            event.chatType = conversationType;
            event.message = msg;
            event.chatName = name;
            event.newCount = unreadCount;
            event.atMe = isAt;
            event.secure = isSecurit;
            EventBus.getDefault().post(event);
        }
        // Saves in both cases, with the change event the caller passed.
        save(change);
    }

    /** A receiver read the user's message messageId. */
    void receipt(long messageId) {
        MessageVo msg = getRevokeMessage(messageId);
        // unreadCount counts receivers yet to read; it stops at 0, so an extra receipt changes
        // nothing.
        if (msg != null && msg.unreadCount > 0) {
            msg.unreadCount--;
            store(msg);
            refreshMessage(msg);
        }
    }

    /** The sender took back message messageId; it becomes a type 9 notice. */
    void revoked(long messageId, String revokerName) {
        MessageVo msg = getRevokeMessage(messageId);
        if (msg != null) {
            // The message keeps its id and place; only type and content change, and lastMessage
            // follows when it was the revoked one.
            msg.type = 9;
            msg.content = BaseApplication.getInstance().getString(R.string.msg_revoke, revokerName);
            store(msg);
            if (lastMessage != null && lastMessage.messageId == messageId) {
                lastMessage = msg;
                save(new ConversationChangeEvent(cid));
            }
            refreshMessage(msg);
        }
    }

    private void store(MessageVo msg) {
        if (conversationType == 2) {
            DatabaseManager.getInstance().getGroupMessageManager().refresh(msg);
        } else {
            DatabaseManager.getInstance().getSingleMessageManager().refresh(msg);
        }
    }

    /** Stores the conversation and puts it in the list, which then tells of change. */
    private void save(ConversationChangeEvent change) {
        // Writes the conversation row first, then lets the manager place it in the list with the
        // given change.
        DatabaseManager.getInstance().getConversationManager().refresh(this);
        ((ConversationManager) ServiceManager.getInstance().getConversationManager()).refreshGroup(this, change);
    }

    /** Posts the loaded messages for the open chat. */
    private void post(MessageListEvent event) {
        // Each event carries cid and its own copy of the list, so the receiver can read it while
        // this list keeps changing.
        event.cid = cid;
        synchronized (messages) {
            event.messages = new ArrayList<MessageVo>(messages);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * The receipts of the messages read that asked for one; each is stored as read once its
     * receipt has gone out.
     */
    @Override
    public void readMessage(List<MessageVo> msgs) {
        for (final MessageVo msg : msgs) {
            // Skips messages that ask for no receipt or already sent one. isRead is set before the
            // send is answered, isReadSuccess only after it succeeds.
            if (!msg.isNeedBack || msg.isReadSuccess) {
                continue;
            }
            msg.isRead = true;
            ReadMessageStruct read = new ReadMessageStruct();
            read.setMessageId(msg.messageId);
            // Type 2 carries the receipt, and no receipt is asked for in return.
            transmit(2, read, false, new SendCallback() {
                @Override
                protected void process(int errno, long msgId, long seqId) {
                    // A failed receipt leaves isReadSuccess false, so a later readMessage of the
                    // same message sends it again.
                    if (errno == 0) {
                        msg.isReadSuccess = true;
                        store(msg);
                    }
                }
            });
        }
    }

    /** To the other user, or to every member of the group. */
    private void transmit(int type, PackStruct data, boolean needBack, SendCallback callback) {
        // A group needs a numeric cid; a single chat sends to cid as text. StructPacker turns the
        // struct into the payload.
        if (conversationType == 2) {
            MessageSender.getInstance().sendGroupMessage(Long.valueOf(cid), type, StructPacker.pack(data), needBack,
                    callback);
        } else {
            MessageSender.getInstance().sendMessage(cid, type, StructPacker.pack(data), needBack, callback);
        }
    }

    @Override
    public void revoke(final long messageId, final ApiCallback<Void> callback) {
        final MessageVo msg = getRevokeMessage(messageId);
        // A message that is neither loaded nor stored is ignored, and the callback is never
        // called.
        if (msg == null) {
            return;
        }
        RevokeMessageStruct revoke = new RevokeMessageStruct();
        revoke.setMessageId(messageId);
        revoke.setRevokerName(AccountManager.getInstance().getName());
        // Type 6 carries the revoke; the local message changes only after the server answers.
        transmit(6, revoke, false, new SendCallback() {
            @Override
            protected void process(int errno, long msgId, long seqId) {
                // On a failed errno, ResponseChecker.check reports to the callback and the local
                // message stays as it was.
                if (!ResponseChecker.check(errno, callback)) {
                    return;
                }
                msg.type = 9;
                // The local notice names the user with R.string.you, while the others get the
                // user's own name from the struct.
                msg.content = BaseApplication.getInstance().getString(R.string.msg_revoke,
                        BaseApplication.getInstance().getString(R.string.you));
                store(msg);
                if (lastMessage != null && lastMessage.messageId == messageId) {
                    lastMessage = msg;
                    save(new ConversationChangeEvent(cid));
                }
                refreshMessage(msg);
                UiThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a message the user wrote: it is shown and stored at once as sending (status 1), and
     * marked sent (status 0, with the server's id) or failed (2) when the server answers. A picture
     * or recording not yet online is uploaded first; its address becomes the message's content.
     */
    @Override
    public void sendMsg(final MessageVo msg) {
        // Until the server answers, messageId equals the local seqId, so the pending message can
        // be found by it; sent later swaps in the server's id.
        msg.cid = cid;
        msg.sendId = AccountManager.getInstance().getUserId();
        msg.name = AccountManager.getInstance().getName();
        msg.seqId = MessageVo.getSeqId();
        msg.messageId = msg.seqId;
        msg.sendTime = AccountManager.getInstance().getNowTime();
        msg.status = 1;
        if (msg.isNeedBack) {
            GroupVo group = conversationType == 2
                    ? ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid)) : null;
            // Sets how many receipts are expected: 1 in a single chat, or in a group the members
            // minus the sender, e.g. 5 members give 4. It never goes below 0, and a group that
            // can't be found counts as 1.
            msg.unreadCount = group == null ? 1 : Math.max(group.memberCount - 1, 0);
        }
        synchronized (messages) {
            messages.add(msg);
        }
        lastMessage = msg;
        lastModifyTime = msg.sendTime;
        // Stored and saved before the send, so the pending message is kept and the list shows it
        // at once.
        store(msg);
        save(new ConversationChangeEvent(cid));
        MessageListEvent event = new MessageListEvent();
        event.scrollToBottom = true;
        post(event);

        String path = null;
        // A picture without a URL is uploaded from its path. An audio message is uploaded while
        // its content is still empty, as sendVoiceMsg leaves it.
        if (msg instanceof ImageMessageVo && ((ImageMessageVo) msg).picture != null
                && TextUtils.isEmpty(((ImageMessageVo) msg).picture.getUrl())) {
            path = ((ImageMessageVo) msg).picture.getPath();
        } else if (msg instanceof AudioMessageVo && ((AudioMessageVo) msg).audio != null && TextUtils.isEmpty(msg.content)) {
            path = ((AudioMessageVo) msg).audio.getPath();
        }
        // Nothing to upload, so it is sent right away.
        if (path == null) {
            deliver(msg);
            return;
        }
        ApiCallback<String> uploaded = new ApiCallback<String>() {
            @Override
            public void onDataReceived(String url) {
                // The uploaded address becomes the content, and for a picture its URL too, before
                // sending.
                msg.content = url;
                if (msg instanceof ImageMessageVo) {
                    ((ImageMessageVo) msg).picture.setUrl(url);
                }
                deliver(msg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // A failed upload is recorded like a failed send, with the upload's error code,
                // and the message keeps its local id.
                sent(msg, msg.messageId, errorCode);
            }
        };
        if (msg instanceof ImageMessageVo) {
            ServiceManager.getInstance().getFileManager().uploadImg(path, uploaded);
        } else {
            ServiceManager.getInstance().getFileManager().upload(path, uploaded);
        }
    }

    private void deliver(final MessageVo msg) {
        // Type 1 carries a chat message; needBack asks for read receipts on messages marked
        // isNeedBack.
        transmit(1, msg.toInbound(), msg.isNeedBack, new SendCallback() {
            @Override
            protected void process(int errno, long msgId, long seqId) {
                sent(msg, msgId, errno);
            }
        });
    }

    private void sent(MessageVo msg, long msgId, int errno) {
        // Keeps the local id so the row stored under it can be found after the id changes.
        long oldId = msg.messageId;
        // Status 0 means sent and 2 means failed; only success takes the server's msgId, so a
        // failed send keeps the seqId.
        msg.status = errno == 0 ? 0 : 2;
        if (errno == 0) {
            msg.messageId = msgId;
        }
        // A group message's row is deleted and written again; a single message's row is moved to
        // the new id in one call, or just rewritten when the id stayed.
        if (conversationType == 2) {
            DatabaseManager.getInstance().getGroupMessageManager().delete(oldId);
            DatabaseManager.getInstance().getGroupMessageManager().refresh(msg);
        } else if (oldId != msg.messageId) {
            DatabaseManager.getInstance().getSingleMessageManager().refresh(oldId, msg);
        } else {
            DatabaseManager.getInstance().getSingleMessageManager().refresh(msg);
        }
        // Compares identity: the conversation is saved only if this very object is still the last
        // message.
        if (lastMessage == msg) {
            save(new ConversationChangeEvent(cid));
        }
        MessageListEvent event = new MessageListEvent();
        event.refreshOnly = true;
        // A non-zero errorCode lets the screen tell a failed send from a successful one.
        event.errorCode = errno;
        post(event);
    }

    @Override
    public void sendTxtMsg(String content, List<String> atPhones, boolean securit) {
        MessageVo msg = new MessageVo();
        msg.type = 1;
        msg.content = content;
        // atUids is a new list, so later changes to atPhones don't reach the message; receive
        // matches these ids against the user's id.
        msg.atUids = atPhones == null ? null : new ArrayList<String>(atPhones);
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendVoiceMsg(AudioVo voice, boolean securit) {
        AudioMessageVo msg = new AudioMessageVo();
        msg.type = 3;
        // Empty content makes sendMsg upload the recording before sending.
        msg.content = "";
        msg.audio = voice;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendImageMsg(PictureVo picVo, boolean securit) {
        if (picVo == null) {
            return;
        }
        ImageMessageVo msg = new ImageMessageVo();
        msg.type = 2;
        // A picture that already has a URL is sent without an upload; otherwise sendMsg uploads it
        // from its path.
        msg.content = picVo.getUrl();
        msg.picture = picVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    /** The picture at path, scaled for sending like the pictures picked. */
    @Override
    public void sendImageMsg(String path, int degree, int size, boolean securit) {
        // A null picture from PictureLoader sends nothing, because sendImageMsg returns on null.
        sendImageMsg(PictureLoader.loadImage(BaseApplication.getContext(), path), securit);
    }

    @Override
    public void sendBonusMsg(BonusVo bonusVo, String moneyString) {
        BonusMessageVo msg = new BonusMessageVo();
        msg.type = 13;
        // The money text is the shown content, and bonusVo goes as the attachment.
        msg.content = moneyString;
        msg.bonusVo = bonusVo;
        sendMsg(msg);
    }

    /** A bundled emoticon, named by its file. */
    @Override
    public void sendSmileMsg(String emojiFileName, boolean securit) {
        MessageVo msg = new MessageVo();
        // Type 4 names a bundled file, while sendNewSmileMsg uses type 12 with a code and a
        // SmileVo.
        msg.type = 4;
        msg.content = emojiFileName;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendNewSmileMsg(String code, SmileVo smileVo, boolean securit) {
        SmileMessageVo msg = new SmileMessageVo();
        msg.type = 12;
        msg.content = code;
        msg.smileVo = smileVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    /** The text that answers an authorization request. */
    @Override
    public void sendAcceptMsg(String id) {
        // Goes out as a plain text message, with no mentions and no receipts asked for.
        sendTxtMsg(id, null, false);
    }

    /**
     * Sends what was forwarded as a new message of its type; its one attachment becomes the
     * message's extra, as stored. Pictures shared from outside the app are sent one by one.
     */
    @Override
    public void forwardMessage(ForwardMessageVo forwardVo, boolean toSingle) {
        // Each outside picture is loaded and sent as its own picture message with its own pending
        // entry, and nothing else of the forward is sent.
        if (forwardVo.isOutSide() && forwardVo.getPaths() != null) {
            for (String path : forwardVo.getPaths()) {
                sendImageMsg(path, 0, 0, toSingle);
            }
            return;
        }
        // The first non-null attachment in this order wins, so a forward that holds both a picture
        // and a card sends only the picture.
        Object[] attachments = {forwardVo.getPicture(), forwardVo.getAudio(), forwardVo.getDisk(),
                forwardVo.getVote(), forwardVo.getCard(), forwardVo.getAssistant(), forwardVo.getSmile(),
                forwardVo.getBonusVo(), forwardVo.getMailVo(), forwardVo.getScheduleVo(),
                forwardVo.getMultiImageTxtVo(), forwardVo.getOpenVo(), forwardVo.getLogVo()};
        // A throwaway SingleMessage row lets setSingleFromDb build the message as if it were read
        // from the store.
        SingleMessage row = new SingleMessage(0L);
        row.setType(forwardVo.getType());
        row.setContent(forwardVo.getContent());
        for (Object attachment : attachments) {
            if (attachment != null) {
                row.setExtra(new Gson().toJson(attachment));
                break;
            }
        }
        // getMessageVo gives the subclass for the forwarded type, and setSingleFromDb fills it
        // from the row.
        MessageVo msg = MessageVo.getMessageVo(forwardVo.getType());
        msg.setSingleFromDb(row);
        msg.isNeedBack = toSingle;
        sendMsg(msg);
    }

    @Override
    public void sendVoteMsg(String subject, VoteVo voteVo, boolean securit) {
        VoteMessageVo msg = new VoteMessageVo();
        // These send methods differ only in type number, content and attachment field; sendMsg
        // does the rest.
        msg.type = 6;
        msg.content = subject;
        msg.voteVo = voteVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendDiskMsg(String content, DiskVo diskVo, boolean securit) {
        DiskMessageVo msg = new DiskMessageVo();
        msg.type = 5;
        msg.content = content;
        msg.disk = diskVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendCardMsg(String id, CardVo cardVo, boolean securit) {
        CardMessageVo msg = new CardMessageVo();
        msg.type = 7;
        msg.content = id;
        msg.cardVo = cardVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendLinkMsg(String content, AssistantVo assistantVo, boolean securit) {
        AssistantMessageVo msg = new AssistantMessageVo();
        msg.type = 10;
        msg.content = content;
        msg.assistantVo = assistantVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }

    @Override
    public void sendMailMsg(String content, MailVo mailVo, boolean securit) {
        MailMessageVo msg = new MailMessageVo();
        msg.type = 16;
        msg.content = content;
        msg.mMailVo = mailVo;
        msg.isNeedBack = securit;
        sendMsg(msg);
    }
}
