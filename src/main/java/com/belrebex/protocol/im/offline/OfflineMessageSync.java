/*
 * Wraps each "Offline" method in one blocking request whose body is RpcBody.pack of the arguments
 * in order. The reply is read back as an RpcBody, its fields are copied into the caller's holders
 * and lists, and its code is returned. All callers share one instance, made lazily.
 */
package com.belrebex.protocol.im.offline;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "Offline" service: the single-chat messages that arrived while the user was away,
 * and the assistant's messages. Every call blocks and returns the service's code.
 */
public class OfflineMessageSync extends BaseClient {
    private static OfflineMessageSync instance;

    /**
     * Synchronized so that two threads calling it first never make two instances.
     */
    public static synchronized OfflineMessageSync getInstance() {
        if (instance == null) {
            instance = new OfflineMessageSync();
        }
        return instance;
    }

    private RpcBody call(String method, Object... fields) {
        // Every method passes the same 10000 and true to request, whatever the method.
        return new RpcBody(request("Offline", method, RpcBody.pack(fields), 10000, true));
    }

    /** How many offline messages wait for the user. */
    public int getOfflineCount(MutableInteger count) {
        RpcBody reply = call("getOfflineCount");
        // count is set from the reply whatever the code, so check the returned code before using
        // it.
        count.set((int) reply.number());
        return reply.code;
    }

    /**
     * Takes up to count waiting messages from offset on, oldest first; the server drops those taken.
     * hasNext is set when more are waiting than getOfflineCount announced.
     */
    public int pullOfflineMessages(int offset, int count, ArrayList<OfflineMessage> msgs, MutableBoolean hasNext) {
        RpcBody reply = call("pullOfflineMessages", offset, count);
        // Appends to msgs without clearing it, so a list reused across pages keeps the earlier
        // pages.
        msgs.addAll(reply.structs(OfflineMessage.class));
        hasNext.set(reply.bool());
        return reply.code;
    }

    /** Ends the sync early; the messages still waiting are pushed to the user as they come. */
    public int releaseSync() {
        return call("releaseSync").code;
    }

    /** The assistant's messages for the user's organisations sent at or after lastTime. */
    public int pullAssistantMessages(long lastTime, int appType, String areaCode, int service, ArrayList<Long> orgIds,
                                     boolean loginAccount, ArrayList<OfflineMessage> msgs) {
        RpcBody reply = call("pullAssistantMessages", lastTime, appType, areaCode, service, orgIds, loginAccount);
        msgs.addAll(reply.structs(OfflineMessage.class));
        return reply.code;
    }
}
