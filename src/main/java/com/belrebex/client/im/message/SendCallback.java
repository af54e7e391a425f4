/*
 * Decodes a send reply as two numbers after the code, msgId and then seqId, and passes them to
 * process. Because the class is not abstract and process is empty, the reply is dropped unless a
 * subclass overrides process.
 */
package com.belrebex.client.im.message;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

/**
 * The reply to a send: the code, the id the server gave the message, and the seqId of the packed
 * InboundMessage sent (0 for other data).
 */
public class SendCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        long msgId = reply.number();
        long seqId = reply.number();
        process(reply.code, msgId, seqId);
    }

    protected void process(int errno, long msgId, long seqId) {
    }
}
