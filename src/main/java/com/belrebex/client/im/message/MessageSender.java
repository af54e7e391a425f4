/*
 * Sends a one-to-one or group message as an async "Message" request, packing the target, type,
 * data and needBack in that order; SendCallback decodes the reply. One shared instance is created
 * lazily under the getInstance lock.
 */
package com.belrebex.client.im.message;

import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

/**
 * Client of the "Message" service, which delivers data to a user or to every member of a group.
 * type tells the receiver what data holds (see OfflineMessage): 1 a packed InboundMessage, 2 a
 * read receipt, 6 a revocation. needBack asks the receivers for a read receipt.
 */
public class MessageSender extends BaseClient {
    private static MessageSender instance;

    public static synchronized MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /** To the user (or open account) to. */
    public boolean sendMessage(String to, int type, byte[] data, boolean needBack, SendCallback callback) {
        // Unlike GroupUnreadStore.call, the callback goes to requestAsync exactly as given, null
        // included.
        return requestAsync("Message", "sendMessage", RpcBody.pack(to, type, data, needBack), callback, 10000, true);
    }

    public boolean sendGroupMessage(long groupId, int type, byte[] data, boolean needBack, SendCallback callback) {
        return requestAsync("Message", "sendGroupMessage", RpcBody.pack(groupId, type, data, needBack), callback, 10000,
                true);
    }
}
