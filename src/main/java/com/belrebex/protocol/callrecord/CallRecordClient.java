/*
 * Wraps the CallRecord service behind one shared instance. fetchRecords blocks on request() and
 * copies the decoded reply into holders the caller supplies. The two delete methods go through
 * call(), which posts asynchronously and hands the reply to the given callback. Both paths pack
 * their arguments with RpcBody.pack in the order they are listed.
 */
package com.belrebex.protocol.callrecord;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.ResultHolder;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "CallRecord" service: the user's call records, fetched by sequence id and deleted
 * on the server.
 */
public class CallRecordClient extends BaseClient {
    private static CallRecordClient instance;

    /**
     * Synchronized so two first callers cannot create two clients; every later call returns the
     * same object.
     */
    public static synchronized CallRecordClient getInstance() {
        if (instance == null) {
            instance = new CallRecordClient();
        }
        return instance;
    }

    /**
     * Blocking. Fetches up to count records after lastSeqId (before it when older is set), newest
     * first, into records; more is set when the server has further records. Returns the code.
     */
    public int fetchRecords(long lastSeqId, int count, int appType, boolean older, ArrayList<CallRecord> records,
                            ResultHolder more) {
        RpcBody reply = new RpcBody(request("CallRecord", "fetchRecords",
                RpcBody.pack(lastSeqId, count, appType, older), 10000, true));
        // The reply is read in wire order, records and then the more flag, before the code is
        // checked. On a nonzero code neither records nor more is touched, and records is appended
        // to rather than cleared.
        ArrayList<CallRecord> list = reply.structs(CallRecord.class);
        boolean hasMore = reply.bool();
        if (reply.code == 0) {
            records.addAll(list);
            more.set(hasMore);
        }
        return reply.code;
    }

    public boolean deleteRecords(int appType, ArrayList<Long> seqIds, DeleteRecordsCallback callback) {
        // Returns what requestAsync returns; the outcome of the deletion reaches callback later as
        // a code.
        return call("deleteRecords", callback, appType, seqIds);
    }

    /** Deletes the records of one type; -1 deletes them all. */
    public boolean deleteRecordsByType(int type, int appType, ClearRecordsCallback callback) {
        return call("clearRecords", callback, type, appType);
    }

    /**
     * Arguments are packed in the order given: appType then seqIds for deleteRecords, and type
     * then appType for clearRecords.
     */
    private boolean call(String method, ResponseHandler callback, Object... fields) {
        return requestAsync("CallRecord", method, RpcBody.pack(fields), callback, 10000, true);
    }
}
