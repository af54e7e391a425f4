/*
 * Routes each pushed message by its type. New messages go to the existing conversation or to one
 * built for the cid, while receipts and revocations reach only an existing one. Note, share and
 * vote notices are decoded from UTF-8 JSON and posted on the default EventBus. toMessage is also
 * used by the group handler, so both fill in the sender fields in the same way.
 */
package com.belrebex.framework.service.im.impl;

import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.FileShareEvent;
import com.belrebex.framework.event.NoteEvent;
import com.belrebex.framework.event.VoteInviteEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.protocol.im.offline.MessagePushHandler;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.belrebex.protocol.im.struct.RevokeMessageStruct;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;

/**
 * Handles the messages of single chats and open accounts pushed while the user is online, as the
 * offline ones are handled after login: types 1, 14 and 16 are new messages (16 only from a known,
 * unmuted open account), 2 a read receipt, 6 a revocation. Types 4, 5 and 9 (as in MiPush) are
 * notices of a note, a disk share and a vote: the NoteEvent, FileShareEvent or VoteInviteEvent
 * their data holds as JSON is posted, for YoubanService to show.
 */
public class PushSingleMessage extends MessagePushHandler {

    @Override
    protected void onMessage(OfflineMessage message) {
        String cid = message.getCid();
        // The conversation is null for a cid with no conversation yet, and only the new-message
        // types below create one.
        ConversationImpl conversation = (ConversationImpl) ServiceManager.getInstance().getConversationManager()
                .getConversation(cid);
        switch (message.getType()) {
            case 1:
            case 14:
            case 16:
                if (conversation == null) {
                    if (message.getType() == 16) {
                        OpenAccountVo vo = ServiceManager.getInstance().getOpenAccountManager().getDetail(cid);
                        // An open account with no detail, or one that is muted, gets no
                        // conversation, and the message is dropped.
                        if (vo == null || vo.isMute) {
                            return;
                        }
                        conversation = new ConversationImpl();
                        conversation.setFromOpenAccount(vo);
                    } else {
                        // Types 1 and 14 get a plain conversation built from the cid with type 1.
                        conversation = new ConversationImpl(cid, 1);
                    }
                }
                // An existing conversation of type 3 with isNotification set drops the message
                // before it is even decoded.
                if (conversation.getConversationType() == 3 && conversation.isNotification()) {
                    return;
                }
                MessageVo msg = toMessage(message);
                if (msg != null) {
                    conversation.receive(msg, new ConversationChangeEvent(cid));
                }
                break;
            case 2:
                ReadMessageStruct read = new ReadMessageStruct();
                // The null check comes first, so a receipt for a chat with no conversation is
                // never unpacked.
                if (conversation != null && ItfUnpacker.unpack(message.getData(), read)) {
                    conversation.receipt(read.getMessageId());
                }
                break;
            case 6:
                RevokeMessageStruct revoke = new RevokeMessageStruct();
                if (conversation != null && ItfUnpacker.unpack(message.getData(), revoke)) {
                    conversation.revoked(revoke.getMessageId(), revoke.getRevokerName());
                }
                break;
            case 4:
                // Data that is not valid JSON for the event class makes Gson throw
                // JsonSyntaxException out of onMessage.
                EventBus.getDefault().post(new Gson().fromJson(notice(message), NoteEvent.class));
                break;
            case 5:
                EventBus.getDefault().post(new Gson().fromJson(notice(message), FileShareEvent.class));
                break;
            case 9:
                EventBus.getDefault().post(new Gson().fromJson(notice(message), VoteInviteEvent.class));
                break;
            default:
                break;
        }
    }

    private static String notice(OfflineMessage message) {
        // The bytes are decoded explicitly as UTF-8 instead of the platform's default charset.
        return new String(message.getData(), Charset.forName("UTF-8"));
    }

    /** The message the data holds, from the sender; null for one that is not shown (type 90). */
    static MessageVo toMessage(OfflineMessage message) {
        MessageVo msg = MessageVo.getMessageVo(message.getData());
        // A null from getMessageVo means the data could not be read as a message.
        if (msg == null || msg.type == 90) {
            return null;
        }
        // The push's own fields overwrite whatever the decoded body carried, so the id, sender,
        // time and need-back flag always come from the push.
        msg.messageId = message.getMessageId();
        msg.sendId = message.getSendId();
        msg.sendTime = message.getTime();
        msg.isNeedBack = message.isNeedBack();
        msg.setAcceptMsg(message.getCid());
        return msg;
    }
}
