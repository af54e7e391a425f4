/*
 * Turns a send reply into a call of process. The RpcBody is read in order: the first number
 * becomes the message id and the second the time. Both go to the subclass with the reply's code,
 * so swapping the two reads would swap the values.
 */
package com.belrebex.protocol.message.send;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

/**
 * Reply of a message send: the code, the sent message's id and the server's time of it.
 */
public abstract class SendResultCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        long originId = reply.number();
        long timestamp = reply.number();
        process(reply.code, originId, timestamp);
    }

    protected abstract void process(int retCode, long originId, long timestamp);
}
