/*
 * Splits one reply into four fresh lists, one per attender state, through the four-list
 * parseAttenders. It hands them to process together with the parse status.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Reply of TaskClient.getAttenderStatus: the attenders who have not read the note, who read it,
 * who confirmed it and who refused it.
 */
public abstract class GetAttenderStatusCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        ArrayList<TaskAttender> unReadList = new ArrayList<TaskAttender>();
        ArrayList<TaskAttender> readList = new ArrayList<TaskAttender>();
        ArrayList<TaskAttender> confirmList = new ArrayList<TaskAttender>();
        ArrayList<TaskAttender> refuseList = new ArrayList<TaskAttender>();
        // The lists go in by position, unread, read, confirmed, refused, and reach process in the
        // same order. Swapping two arguments here would silently swap the groups the subclass
        // sees.
        int result = TaskClient.parseAttenders(packet, unReadList, readList, confirmList, refuseList);
        process(result, unReadList, readList, confirmList, refuseList);
    }

    protected abstract void process(int returnStatus, ArrayList<TaskAttender> unReadList,
            ArrayList<TaskAttender> readList, ArrayList<TaskAttender> confirmList, ArrayList<TaskAttender> refuseList);
}
