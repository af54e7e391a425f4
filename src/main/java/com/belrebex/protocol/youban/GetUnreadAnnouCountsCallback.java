/*
 * Turns a getUnreadAnnouCounts reply into a code and a count. parseCount sets the MutableInteger
 * only when it reads the count, so after a failure the count passed on is whatever a new
 * MutableInteger holds.
 */
package com.belrebex.protocol.youban;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of YoubanClient.getUnreadAnnouCounts, with the number of unread announcements.
 */
public abstract class GetUnreadAnnouCountsCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        MutableInteger count = new MutableInteger();
        int result = YoubanClient.parseCount(packet, count);
        process(result, count.get());
    }

    protected abstract void process(int returnStatus, int unreadAnnouCount);
}
