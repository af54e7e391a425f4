/*
 * Reads the new id out of an add reply through a MutableLong that parseTaskId fills. It then
 * passes the parse status and the holder's value to the subclass's process.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.MutableLong;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Reply of TaskClient.addTask, with the new id.
 */
public abstract class AddTaskCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        MutableLong taskId = new MutableLong();
        int result = TaskClient.parseTaskId(packet, taskId);
        process(result, taskId.get());
    }

    protected abstract void process(int returnStatus, long taskId);
}
