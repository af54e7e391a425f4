/*
 * Creates an empty TaskInfo, lets parseTask fill it from the reply and passes it to process with
 * the parse status.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of TaskClient.fetchTask.
 */
public abstract class GetTaskCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        TaskInfo task = new TaskInfo();
        int result = TaskClient.parseTask(packet, task);
        process(result, task);
    }

    protected abstract void process(int returnStatus, TaskInfo task);
}
