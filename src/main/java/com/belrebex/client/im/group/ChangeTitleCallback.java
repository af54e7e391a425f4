/*
 * Reduces a changeTitle reply to the code RpcBody reads from it and passes that code to process,
 * the subclass's only hook.
 */
package com.belrebex.client.im.group;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

public abstract class ChangeTitleCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        process(new RpcBody(response).code);
    }

    protected abstract void process(int code);
}
