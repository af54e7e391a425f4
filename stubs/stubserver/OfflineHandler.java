// Stand-in server (stubs/stubserver): the "Offline" service, the single-chat messages kept while
// the user was away and the assistant's messages (client: protocol/im/offline/OfflineMessageSync).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class OfflineHandler implements StubServer.Service {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final StubServer server;
    private final Store store;

    OfflineHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        List<OfflineMessage> waiting = store.offline.get(session.userId);
        if (waiting == null) {
            waiting = new ArrayList<OfflineMessage>();
        }
        if ("getOfflineCount".equals(method)) {
            in.finish();
            store.announced.put(session.userId, waiting.size());
            return RpcBody.reply(0, waiting.size());
        }
        if ("pullOfflineMessages".equals(method)) {
            int offset = (int) in.number();
            int count = (int) in.number();
            in.finish();
            Integer announced = store.announced.get(session.userId);
            int total = Math.min(announced == null ? waiting.size() : announced, waiting.size());
            int from = Math.min(Math.max(offset, 0), total);
            int to = Math.min(from + Math.max(count, 0), total);
            ArrayList<OfflineMessage> page = new ArrayList<OfflineMessage>(waiting.subList(from, to));
            boolean hasNext = false;
            if (to == total) {
                // The last page of those announced: they are taken; the ones come since are next.
                waiting.subList(0, total).clear();
                store.announced.remove(session.userId);
                hasNext = !waiting.isEmpty();
            }
            return RpcBody.reply(0, page, hasNext);
        }
        if ("releaseSync".equals(method)) {
            in.finish();
            store.offline.remove(session.userId);
            store.announced.remove(session.userId);
            for (OfflineMessage message : waiting) {
                server.deliver(session.userId, "Message", "notifyMessage", RpcBody.reply(0, message));
            }
            return RpcBody.reply(0);
        }
        if ("pullAssistantMessages".equals(method)) {
            long lastTime = in.number();
            in.number();
            in.string();
            in.number();
            List<Long> orgIds = in.numbers();
            in.bool();
            in.finish();
            ArrayList<OfflineMessage> messages = new ArrayList<OfflineMessage>();
            for (Store.AssistantMessage message : store.assistantMessages) {
                if (message.time >= lastTime && (message.orgId == 0 || orgIds.contains(message.orgId))) {
                    InboundMessage inbound = new InboundMessage();
                    inbound.setSeqId(message.time);
                    inbound.setType(message.type);
                    inbound.setFromName(message.fromName);
                    inbound.setSendTime(message.time);
                    inbound.setContent(message.content == null ? new byte[0] : message.content.getBytes(UTF8));
                    inbound.setExtData(message.extData == null ? new byte[0] : message.extData.getBytes(UTF8));
                    messages.add(new MessageHandler.Delivered(message.time, message.from, message.from, 14,
                            message.time, false, StructPacker.pack(inbound)));
                }
            }
            return RpcBody.reply(0, messages);
        }
        return null;
    }
}
