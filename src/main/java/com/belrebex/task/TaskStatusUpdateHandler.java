/*
 * __process decodes the packet with TaskService.parseUpdateTaskStatusResponse and hands the
 * resulting int to the subclass's onDataValue.
 */
package com.belrebex.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

public abstract class TaskStatusUpdateHandler implements ResponseHandler {
    protected abstract void onDataValue(int i);

    @Override
    public void __process(ResponsePacket message) {
        onDataValue(TaskService.parseUpdateTaskStatusResponse(message));
    }
}
