/*
 * Turns the asynchronous reply of a delete-by-ids request into its code and passes only that code
 * to the subclass's process.
 */
package com.belrebex.protocol.contactsync;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

public abstract class DeleteByIdHandler implements ResponseHandler {
    @Override
    public void __process(Response response) {
        process(new RpcBody(response).code);
    }

    protected abstract void process(int code);
}
