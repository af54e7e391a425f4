/*
 * Gives each reply a fresh list, fills it through parseAttenders and hands it to process with the
 * parse status. The list belongs to this call alone, so the subclass may keep it.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Reply of TaskClient.getAllAttenders.
 */
public abstract class GetAllAttendersCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        ArrayList<TaskAttender> attenders = new ArrayList<TaskAttender>();
        int result = TaskClient.parseAttenders(packet, attenders);
        process(result, attenders);
    }

    protected abstract void process(int returnStatus, ArrayList<TaskAttender> attenders);
}
