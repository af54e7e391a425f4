/*
 * Creates an empty TaskDetail, lets parseTaskDetail fill it from the reply and passes it to
 * process with the parse status.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of TaskClient.fetchTaskDetail.
 */
public abstract class GetTaskDetailCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        TaskDetail detail = new TaskDetail();
        int result = TaskClient.parseTaskDetail(packet, detail);
        process(result, detail);
    }

    protected abstract void process(int returnStatus, TaskDetail detail);
}
