/*
 * Makes blocking requests to the "OpenPhone" service through one shared client and unpacks each
 * reply with RpcBody.
 */
package com.belrebex.protocol.openphone;

import com.belrebex.aace.OpenPhoneResult;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "OpenPhone" service: the organisation's public phone numbers, which the app puts
 * into the phone's address book, and the reporting of a number the user met.
 */
public class OpenPhoneClient extends BaseClient {
    private static OpenPhoneClient instance;

    /**
     * Synchronized, so threads racing on the first call still share one lazily created instance.
     */
    public static synchronized OpenPhoneClient getInstance() {
        if (instance == null) {
            instance = new OpenPhoneClient();
        }
        return instance;
    }

    /**
     * Blocking. Fetches the numbers when the server's list is not at version (-1: always) into
     * phones, and the server's version into result. Returns the code.
     */
    public int getOpenPhones(int version, OpenPhoneResult result, ArrayList<String> phones) {
        RpcBody reply = new RpcBody(request("OpenPhone", "getOpenPhones", RpcBody.pack(version), 10000, true));
        // The number and the list are read in reply order before the code is looked at. Only a
        // code of 0 touches result and phones. phones is appended to, not cleared, so a reused
        // list keeps its old entries.
        int serverVersion = (int) reply.number();
        ArrayList<String> list = reply.strings();
        if (reply.code == 0) {
            result.setVersion(serverVersion);
            phones.addAll(list);
        }
        return reply.code;
    }

    /** Blocking. Returns the code. */
    public int reportPhone(String phone) {
        return new RpcBody(request("OpenPhone", "reportPhone", RpcBody.pack(phone), 10000, true)).code;
    }
}
