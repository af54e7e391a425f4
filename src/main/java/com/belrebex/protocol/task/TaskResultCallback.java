/*
 * Passes the code that TaskClient.parseResult reads from a reply straight to the subclass's
 * process; no other part of the reply is used.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Receives the reply of a TaskClient call that answers with its code alone.
 */
public abstract class TaskResultCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        process(TaskClient.parseResult(packet));
    }

    protected abstract void process(int returnStatus);
}
