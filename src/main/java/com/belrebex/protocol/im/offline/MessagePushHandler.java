/*
 * Registers one processor for "Message"/"notifyMessage" with the shared AaceManager on every
 * construction and reads each packet as a single OfflineMessage struct.
 */
package com.belrebex.protocol.im.offline;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.protocol.RpcBody;

/**
 * Receives the "Message" service's notifyMessage push once constructed: one message of a single
 * chat (or of an open account) delivered while the user is online.
 */
public abstract class MessagePushHandler {

    public MessagePushHandler() {
        AaceManager.getInstance().addProcessor("Message", "notifyMessage", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                OfflineMessage message = body.struct(new OfflineMessage());
                // onMessage runs only if body.code is 0 once the struct has been read; a push with
                // any other code is dropped without a call.
                if (body.code == 0) {
                    onMessage(message);
                }
            }
        });
    }

    protected abstract void onMessage(OfflineMessage message);
}
