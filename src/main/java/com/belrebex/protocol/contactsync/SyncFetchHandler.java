/*
 * Decodes the asynchronous reply of a fetch into its record list and code, and passes both to the
 * subclass's process.
 */
package com.belrebex.protocol.contactsync;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

public abstract class SyncFetchHandler implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        // The records are decoded whatever the code, so check the code before using them.
        ArrayList<CloudContactRecord> records = reply.structs(CloudContactRecord.class);
        process(reply.code, records);
    }

    protected abstract void process(int code, ArrayList<CloudContactRecord> records);
}
