/*
 * Reads the result code and then the new call's id from a businessCall reply and hands both to the
 * subclass.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

public abstract class BusinessCallCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        String callId = reply.string();
        process(reply.code, callId);
    }

    protected abstract void process(int retcode, String callId);
}
