/*
 * Reads the result code and then the new meeting's id from a createCall reply, which the other
 * meeting operations take as meetId.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

public abstract class CreateCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        String meetingId = reply.string();
        process(reply.code, meetingId);
    }

    protected abstract void process(int retcode, String meetingId);
}
