/*
 * Registers a processor for FriendCenter's notifyModify with the shared AaceManager on every
 * construction, reads each push as a number (cast to int) followed by a string, and passes both to
 * notifyModify.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.protocol.RpcBody;

/**
 * Receives the "FriendCenter" service's notifyModify push once constructed: the friend list or a
 * request changed (type 1 a friend was added or removed or a request came, 2 a request was
 * answered) and the id of the request's queue.
 */
public abstract class FriendPushHandler {

    public FriendPushHandler() {
        AaceManager.getInstance().addProcessor("FriendCenter", "notifyModify", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // Both fields are read before code is checked, and notifyModify runs only when
                // body.code is still 0 afterwards; any other code drops the push without a call.
                int type = (int) body.number();
                String queueCId = body.string();
                if (body.code == 0) {
                    notifyModify(type, queueCId);
                }
            }
        });
    }

    protected abstract void notifyModify(int type, String queueCId);
}
