/*
 * Reads the group id and then the token from the reply and hands them to process with the code.
 * RpcBody returns each value in turn, so cid must be read before groupToken.
 */
package com.belrebex.client.im.group;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

/** The new group's id and token. */
public abstract class CreateGroupCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        long cid = reply.number();
        String groupToken = reply.string();
        process(reply.code, cid, groupToken);
    }

    protected abstract void process(int code, long cid, String groupToken);
}
