/*
 * Converts one chat message between four forms. The first is the wire InboundMessage
 * (getMessageVo(byte[]), setFromNet, toInbound). The second is the SingleMessage and GroupMessage
 * database rows. The third is a Parcel, and the fourth is the public fields the screens read.
 * getMessageVo(int) picks the class first, so that setFromNet and getExtraData, which subclasses
 * can override, handle the attachment. Local ids come from the static counter behind getSeqId, and
 * the database rows pack three extra fields into the status column through getDbStatus and
 * setDbStatus.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.dragon.freeza.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message. type picks the subclass that holds its attachment (getMessageVo); the attachment
 * travels as the InboundMessage's extData and is stored in the extra column, both as the JSON that
 * getExtraData returns. messageId is the server's id once sent, the local seqId until then. status
 * is 0 when sent or received, 1 while sending, 2 when sending failed. unreadCount counts the
 * receivers of the user's own message who have not read it; isNeedBack asks them for a read
 * receipt, isRead says a received one was read and isReadSuccess that its receipt went out.
 */
public class MessageVo implements Parcelable {
    /**
     * The server id once the message is sent, seqId until then; it is stored in the rows' mid
     * column.
     */
    public long messageId;
    public long seqId;
    public String cid;
    /**
     * Starts as "" rather than null, and the database setters turn a null column back into "".
     */
    public String sendId = "";
    public String name;
    /**
     * Chooses the class through getMessageVo(int); e.g. 2 gives ImageMessageVo.
     */
    public int type;
    public String content;
    public long sendTime;
    public int status;
    public boolean isNeedBack;
    public boolean isRead;
    public boolean isReadSuccess;
    public int unreadCount;
    /** The uids a text message mentions. */
    public ArrayList<String> atUids;
    /** Marks the first unread message of a chat when it opens; not stored. */
    public boolean isShowHistory;

    /**
     * Shared by all threads through the synchronized getSeqId. It is not saved, so it restarts at
     * 0 in each process; the clock term keeps new ids ahead of earlier ones as long as the clock
     * has moved on.
     */
    private static long lastSeqId;

    public MessageVo() {
    }

    /** The message class for a type; the types not listed have no attachment. */
    public static MessageVo getMessageVo(int type) {
        // Types 1, 4, 9, 11 and 15 use the base class, while any type not listed, such as 0, gets
        // UnknowMessageVo.
        switch (type) {
            case 1:
            case 4:
            case 9:
            case 11:
            case 15:
                return new MessageVo();
            case 2:
                return new ImageMessageVo();
            case 3:
                return new AudioMessageVo();
            case 5:
                return new DiskMessageVo();
            case 6:
                return new VoteMessageVo();
            case 7:
                return new CardMessageVo();
            case 8:
            case 10:
            case 18:
                return new AssistantMessageVo();
            case 12:
                return new SmileMessageVo();
            case 13:
                return new BonusMessageVo();
            case 16:
                return new MailMessageVo();
            case 17:
                return new ScheduleMessageVo();
            case 19:
                return new MultiImageTxtMessage();
            case 21:
                return new OpenMessageVo();
            case 22:
                return new LogMessageVo();
            case 14001:
                return new ApproveMessageVo();
            default:
                return new UnknowMessageVo();
        }
    }

    /** The message packed in data as an InboundMessage; null when data does not unpack. */
    public static MessageVo getMessageVo(byte[] data) {
        InboundMessage inbound = new InboundMessage();
        // A null array or a failed unpack returns null before any object is built, so callers must
        // check the result for null.
        if (data == null || !ItfUnpacker.unpack(data, inbound)) {
            return null;
        }
        // The class is chosen from the unpacked type before setFromNet runs, so an override of
        // setFromNet in that class is the one called.
        MessageVo vo = getMessageVo(inbound.getType());
        vo.setFromNet(inbound);
        return vo;
    }

    /** A new local id, larger than every one given before. */
    public static synchronized long getSeqId() {
        // The id is the clock in milliseconds times 1000, or one more than the last id if that is
        // larger. At 5,000 ms the first call gives 5,000,000 and a second call in the same
        // millisecond gives 5,000,001, so up to 1000 ids per millisecond stay distinct. If the
        // clock steps back, lastSeqId + 1 still makes the ids rise, and synchronized keeps two
        // threads from getting the same one.
        lastSeqId = Math.max(lastSeqId + 1, System.currentTimeMillis() * 1000);
        return lastSeqId;
    }

    /** A type 9 notice in conversation cid, stamped now. */
    public static MessageVo getSystemMsg(String cid, String content) {
        MessageVo vo = new MessageVo();
        vo.cid = cid;
        vo.type = 9;
        vo.content = content;
        // messageId takes the local seqId until the server's id replaces it.
        vo.messageId = vo.seqId = getSeqId();
        // sendTime comes from AccountManager's getNowTime, not from System.currentTimeMillis.
        vo.sendTime = AccountManager.getInstance().getNowTime();
        return vo;
    }

    /**
     * The notice that members joined a group: added by the user (byMe), the user added by inviter
     * (meAdded), or others added by inviter. Names are joined with "、".
     */
    public static String getAddMemberContent(List<ConversationMember> members, boolean byMe, boolean meAdded,
                                             String inviter) {
        StringBuilder names = new StringBuilder();
        // e.g. members A and B give "A、B", and an empty list gives an empty string.
        for (ConversationMember member : members) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(member.getName());
        }
        // byMe is checked first, so it wins when both flags are true; the meAdded text names only
        // the inviter.
        if (byMe) {
            return BaseApplication.getInstance().getString(R.string.msg_add_member_me, names);
        } else if (meAdded) {
            return BaseApplication.getInstance().getString(R.string.msg_add_member_you, inviter);
        }
        return BaseApplication.getInstance().getString(R.string.msg_add_member, inviter, names);
    }

    /** A message received in conversation cid: nothing is left to send. */
    public void setAcceptMsg(String cid) {
        this.cid = cid;
        // With status and unreadCount cleared, getDbStatus stores no sending state and no unread
        // receivers for this message.
        status = 0;
        unreadCount = 0;
    }

    public void setFromNet(InboundMessage msg) {
        // Sets only seqId, type, name, sendTime, content and, for type 1, atUids. messageId, cid,
        // sendId and the status fields keep whatever they held, so cid must be set separately,
        // e.g. with setAcceptMsg.
        seqId = msg.getSeqId();
        type = msg.getType();
        name = msg.getFromName();
        sendTime = msg.getSendTime();
        // A null content becomes "". The bytes are decoded with the platform default charset, the
        // same one toInbound uses to encode them.
        content = msg.getContent() == null ? "" : new String(msg.getContent());
        // Only text messages read the extra data as mentioned uids, and only when that data is
        // non-empty.
        if (type == 1 && msg.getExtData() != null && msg.getExtData().length > 0) {
            try {
                // If the JSON does not parse, the exception is dropped and atUids keeps its
                // earlier value, which is null on a new object.
                atUids = new Gson().fromJson(new String(msg.getExtData()), new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                // not a mention list
            }
        }
    }

    /** The attachment as JSON: here the mentioned uids, or null. */
    protected String getExtraData() {
        // An empty list gives null, so extData and the extra column stay empty rather than holding
        // "[]".
        return atUids == null || atUids.isEmpty() ? null : new Gson().toJson(atUids);
    }

    /** The InboundMessage that carries this message. */
    public InboundMessage toInbound() {
        InboundMessage inbound = new InboundMessage();
        // messageId, cid and sendId are not carried in the InboundMessage.
        inbound.setSeqId(seqId);
        inbound.setType(type);
        inbound.setFromName(name);
        inbound.setSendTime(sendTime);
        inbound.setContent(content == null ? null : content.getBytes());
        String extra = getExtraData();
        // A subclass that overrides getExtraData puts its attachment JSON here, so the
        // InboundMessage carries it as extData.
        inbound.setExtData(extra == null ? null : extra.getBytes());
        return inbound;
    }

    /**
     * The status column also keeps isNeedBack (bit 4), isReadSuccess (bit 5) and unreadCount (from
     * bit 8), which have no columns of their own.
     */
    private int getDbStatus() {
        // status must stay within 0..15 to come back unchanged from setDbStatus. For example,
        // status 2 with isNeedBack true, isReadSuccess false and unreadCount 3 gives 2 | 0x10 |
        // 0x300 = 0x312, which is 786; bits 6 and 7 stay 0.
        return status | (isNeedBack ? 0x10 : 0) | (isReadSuccess ? 0x20 : 0) | (unreadCount << 8);
    }

    private void setDbStatus(Integer value) {
        // A null column reads as 0: sent, no flags, no unread receivers.
        int v = value == null ? 0 : value;
        // Only the low four bits are status: 0x312 gives status 2, isNeedBack true, isReadSuccess
        // false and unreadCount 3.
        status = v & 0xF;
        isNeedBack = (v & 0x10) != 0;
        isReadSuccess = (v & 0x20) != 0;
        // Arithmetic shift, so the count is whatever sits above bit 7; counts from 0 to 8,388,607
        // come back unchanged from getDbStatus.
        unreadCount = v >> 8;
    }

    /**
     * getExtraData fills the extra column, so each subclass's attachment is stored through this
     * one row builder.
     */
    public SingleMessage getSingleFromDb() {
        return new SingleMessage(messageId, cid, sendId, name, type, content, getExtraData(), sendTime, getDbStatus(),
                seqId, isRead);
    }

    public void setSingleFromDb(SingleMessage m) {
        // Nullable columns fall back to 0, "" or false, so a partly filled row still loads.
        messageId = m.getMid();
        cid = m.getCid();
        sendId = m.getSendId() == null ? "" : m.getSendId();
        name = m.getName();
        type = m.getType() == null ? 0 : m.getType();
        content = m.getContent();
        sendTime = m.getTime() == null ? 0 : m.getTime();
        // Splits the one column into status, isNeedBack, isReadSuccess and unreadCount.
        setDbStatus(m.getStatus());
        seqId = m.getSeqId() == null ? 0 : m.getSeqId();
        isRead = m.getIsRead() != null && m.getIsRead();
    }

    /**
     * Same arguments as getSingleFromDb, for the group table.
     */
    public GroupMessage getGroupFromDb() {
        return new GroupMessage(messageId, cid, sendId, name, type, content, getExtraData(), sendTime, getDbStatus(),
                seqId, isRead);
    }

    /**
     * Mirrors setSingleFromDb field by field for group rows.
     */
    public void setGroupFromDb(GroupMessage m) {
        messageId = m.getMid();
        cid = m.getCid();
        sendId = m.getSendId() == null ? "" : m.getSendId();
        name = m.getName();
        type = m.getType() == null ? 0 : m.getType();
        content = m.getContent();
        sendTime = m.getTime() == null ? 0 : m.getTime();
        setDbStatus(m.getStatus());
        seqId = m.getSeqId() == null ? 0 : m.getSeqId();
        isRead = m.getIsRead() != null && m.getIsRead();
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * The fields in the order writeToParcel writes them; a subclass's attachment follows.
     */
    public MessageVo(Parcel in) {
        // isShowHistory is not in the parcel, so it reads back as false.
        messageId = in.readLong();
        seqId = in.readLong();
        cid = in.readString();
        sendId = in.readString();
        name = in.readString();
        type = in.readInt();
        content = in.readString();
        sendTime = in.readLong();
        status = in.readInt();
        isNeedBack = in.readInt() == 1;
        isRead = in.readInt() == 1;
        isReadSuccess = in.readInt() == 1;
        unreadCount = in.readInt();
        // A null list written by writeStringList comes back as null, not as an empty list.
        atUids = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly, since values are read by position;
        // the booleans travel as ints 1 or 0.
        dest.writeLong(messageId);
        dest.writeLong(seqId);
        dest.writeString(cid);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeInt(status);
        dest.writeInt(isNeedBack ? 1 : 0);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isReadSuccess ? 1 : 0);
        dest.writeInt(unreadCount);
        dest.writeStringList(atUids);
    }

    @Override
    public int describeContents() {
        // 0, because nothing here holds a file descriptor.
        return 0;
    }

    /**
     * Android reads this static field to rebuild a message, or an array of them, from a Parcel
     * using the constructor above.
     */
    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        public MessageVo createFromParcel(Parcel in) {
            return new MessageVo(in);
        }

        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
}
