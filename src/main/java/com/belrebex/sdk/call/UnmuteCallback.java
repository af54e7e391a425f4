/*
 * Reads the result code and then the list of phones that were unmuted, mirroring MuteCallback, and
 * passes both to the subclass.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

public abstract class UnmuteCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        ArrayList<String> successList = reply.strings();
        process(reply.code, successList);
    }

    protected abstract void process(int retcode, ArrayList<String> successList);
}
