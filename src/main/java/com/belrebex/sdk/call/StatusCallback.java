/*
 * Reads the result code and then the meeting status from a getMeetingStatus reply; the status
 * arrives as a number and is cast to int.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

public abstract class StatusCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        int status = (int) reply.number();
        process(reply.code, status);
    }

    protected abstract void process(int retcode, int status);
}
