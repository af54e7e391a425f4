/*
 * Passes the code that YoubanClient.parseResult reads from a delAnnouIdUnreadSmaller reply on to
 * the subclass's process.
 */
package com.belrebex.protocol.youban;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of YoubanClient.delAnnouIdUnreadSmaller.
 */
public abstract class DelAnnouIdUnreadSmallerCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        process(YoubanClient.parseResult(packet));
    }

    protected abstract void process(int returnStatus);
}
