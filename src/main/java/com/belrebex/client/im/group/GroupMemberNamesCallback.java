/*
 * Reads the list of uids that follows the code in the reply and passes both to process.
 */
package com.belrebex.client.im.group;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

public abstract class GroupMemberNamesCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        ArrayList<String> uids = reply.strings();
        process(reply.code, uids);
    }

    protected abstract void process(int code, ArrayList<String> uids);
}
