// Stand-in server (stubs/stubserver): the "Message" service, which delivers a message to a user or
// to the members of a group (client: client/im/message/MessageSender; pushes read by
// protocol/im/offline/MessagePushHandler and protocol/im/group/GroupPushHandler).
package stubserver;

import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageHandler implements StubServer.Service {
    /** The receiver or the group doesn't exist, or the sender isn't in the group. */
    public static final int NO_RECEIVER = 404;

    private final StubServer server;
    private final Store store;

    MessageHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** A message as it is delivered. */
    static class Delivered extends OfflineMessage {
        Delivered(long messageId, String cid, String sendId, int type, long time, boolean needBack, byte[] data) {
            this.messageId = messageId;
            this.cid = cid;
            this.sendId = sendId;
            this.type = type;
            this.time = time;
            this.needBack = needBack;
            this.data = data == null ? new byte[0] : data;
        }
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        boolean group = "sendGroupMessage".equals(method);
        if (!group && !"sendMessage".equals(method)) {
            return null;
        }
        String to = group ? String.valueOf(in.number()) : in.string();
        int type = (int) in.number();
        byte[] data = in.bytes();
        boolean needBack = in.bool();
        in.finish();
        String me = String.valueOf(session.userId);
        long msgId = store.nextId();
        long seqId = 0;
        if (type == 1 || type == 14 || type == 16) {
            InboundMessage inbound = new InboundMessage();
            if (ItfUnpacker.unpack(data, inbound)) {
                seqId = inbound.getSeqId();
            }
        }
        if (!group) {
            Store.User receiver = store.user(to);
            Store.OpenAccount account = store.openAccount(to);
            if (receiver != null) {
                sendSingle(receiver, new Delivered(msgId, me, me, type, System.currentTimeMillis(), needBack, data));
            } else if (account != null) {
                answer(session.userId, account, data);
            } else {
                // The service account (feedback): taken, and shown here.
                System.out.println("message " + msgId + " of type " + type + " from " + me + " to " + to);
            }
            return RpcBody.reply(0, msgId, seqId);
        }
        Store.Group g = store.group(Long.parseLong(to));
        Store.Member sender = g == null ? null : GroupHandler.member(g, me);
        if (sender == null || !sender.active) {
            return RpcBody.reply(NO_RECEIVER);
        }
        byte[] push = RpcBody.reply(0, new Delivered(msgId, to, me, type, System.currentTimeMillis(), needBack, data));
        if (type == 2) {
            // A receipt goes to the sender of the message read, whose unread members lose the reader.
            ReadMessageStruct read = new ReadMessageStruct();
            Store.GroupMessage message = ItfUnpacker.unpack(data, read) ? store.groupMessages.get(read.getMessageId()) : null;
            if (message != null && message.unread.remove(me)) {
                server.deliver(message.sender, "Group", "notifyMessage", push);
            }
            return RpcBody.reply(0, msgId, seqId);
        }
        List<String> receivers = new ArrayList<String>();
        for (Store.Member member : g.members) {
            if (member.active && !member.uid.equals(me)) {
                receivers.add(member.uid);
            }
        }
        if (needBack) {
            Store.GroupMessage message = new Store.GroupMessage();
            message.cid = g.id;
            message.sender = session.userId;
            message.unread.addAll(receivers);
            store.groupMessages.put(msgId, message);
        }
        for (String uid : receivers) {
            server.deliver(Long.parseLong(uid), "Group", "notifyMessage", push);
        }
        return RpcBody.reply(0, msgId, seqId);
    }

    /**
     * A notice of the type (4 a note, 5 a disk share, 9 a vote: the MiPush types) to the user, now or
     * at his next login: the app's event it stands for, as JSON.
     */
    static void notice(Store store, long to, long from, int type, Object event) {
        byte[] data = new Gson().toJson(event).getBytes(StandardCharsets.UTF_8);
        store.rpc.deliver(to, "Message", "notifyMessage", RpcBody.reply(0, new Delivered(store.nextId(),
                String.valueOf(from), String.valueOf(from), type, System.currentTimeMillis(), false, data)));
    }

    /** The account answers a text or a click item's content (type 20) into its chat, after the reply. */
    private void answer(long uid, Store.OpenAccount account, byte[] data) {
        InboundMessage sent = new InboundMessage();
        if (!ItfUnpacker.unpack(data, sent) || sent.getContent() == null) {
            return;
        }
        String content = new String(sent.getContent(), StandardCharsets.UTF_8);
        InboundMessage answer = new InboundMessage();
        answer.setSeqId(store.nextId());
        answer.setType(1);
        answer.setFromName(account.info.getName());
        answer.setSendTime(System.currentTimeMillis());
        answer.setContent((account.answers.containsKey(content) ? account.answers.get(content) : content)
                .getBytes(StandardCharsets.UTF_8));
        String openId = account.info.getOpenId();
        server.deliverAfterReply(uid, "Message", "notifyMessage", RpcBody.reply(0, new Delivered(store.nextId(), openId,
                openId, 16, answer.getSendTime(), false, StructPacker.pack(answer))));
    }

    /** To the receiver now, or into his offline messages when he is away. */
    void sendSingle(Store.User receiver, OfflineMessage message) {
        if (!server.push(receiver.id, "Message", "notifyMessage", RpcBody.reply(0, message))) {
            List<OfflineMessage> waiting = store.offline.get(receiver.id);
            if (waiting == null) {
                store.offline.put(receiver.id, waiting = new ArrayList<OfflineMessage>());
            }
            waiting.add(message);
        }
    }
}
