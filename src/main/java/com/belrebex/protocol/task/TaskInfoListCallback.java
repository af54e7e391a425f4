/*
 * Hands a list reply from TaskClient to the subclass: each reply gets a new list,
 * TaskClient.parseTaskInfos fills it and returns the code, and process receives both.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Receives the reply of a TaskClient call that answers with a list of notes or schedules.
 */
public abstract class TaskInfoListCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
        int result = TaskClient.parseTaskInfos(packet, tasks);
        // The list is passed whatever the code is, so process should check returnStatus before
        // using the tasks.
        process(result, tasks);
    }

    protected abstract void process(int returnStatus, ArrayList<TaskInfo> tasks);
}
