/*
 * __process decodes the packet with TaskService.parseUpdateTaskMemberResponse and hands the
 * resulting int to the subclass's onCodeValue.
 */
package com.belrebex.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

public abstract class TaskMemberUpdateHandler implements ResponseHandler {
    protected abstract void onCodeValue(int i);

    @Override
    public void __process(ResponsePacket message) {
        onCodeValue(TaskService.parseUpdateTaskMemberResponse(message));
    }
}
