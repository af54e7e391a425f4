/*
 * Unpacks a retransmit reply: __process lets TaskClient.parseCount read the packet and hands its
 * status and count to the subclass's process.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of TaskClient.retransmitTask, with how many people were added.
 */
public abstract class RetransmitTaskCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        MutableInteger count = new MutableInteger();
        // The holder starts empty and is read only after parseCount has had it to fill.
        int result = TaskClient.parseCount(packet, count);
        process(result, count.get());
    }

    protected abstract void process(int returnStatus, int returnCount);
}
