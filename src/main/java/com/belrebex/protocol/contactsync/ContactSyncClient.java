/*
 * Each public method passes its arguments through call(), which packs them and posts an
 * asynchronous request to the ContactSync service. The result arrives later at the handler passed
 * in. The returned boolean is requestAsync's own result, not the service's code.
 */
package com.belrebex.protocol.contactsync;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "ContactSync" service, the user's cloud address book. Every call is asynchronous.
 */
public class ContactSyncClient extends BaseClient {
    private static ContactSyncClient instance;

    /**
     * Synchronized lazy creation, so every caller shares one client.
     */
    public static synchronized ContactSyncClient getInstance() {
        if (instance == null) {
            instance = new ContactSyncClient();
        }
        return instance;
    }

    private boolean call(String method, ResponseHandler handler, Object... fields) {
        // fields become the request body in order; fetchAll and deleteAll send an empty one.
        return requestAsync("ContactSync", method, RpcBody.pack(fields), handler, 10000, true);
    }

    /** Adds the records, replacing those with the same contact ids. */
    public boolean upload(ArrayList<CloudContactRecord> records, SyncUploadHandler handler) {
        return call("upload", handler, records);
    }

    public boolean fetchAll(SyncFetchHandler handler) {
        return call("fetchAll", handler);
    }

    public boolean deleteAll(DeleteAllHandler handler) {
        return call("deleteAll", handler);
    }

    public boolean deleteByIds(ArrayList<Long> contactIds, DeleteByIdHandler handler) {
        return call("deleteByIds", handler, contactIds);
    }
}
