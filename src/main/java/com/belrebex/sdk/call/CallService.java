/*
 * Exposes each operation of the "Call" RPC service as one method that packs its arguments in order
 * and sends an asynchronous request. The reply later reaches the callback's __process, where a
 * matching callback class decodes it. All methods except createCall go through call, which fixes
 * the timeout and the login flag. Ids link the operations: the meeting id from createCall feeds
 * the meeting methods, and the call id from businessCall feeds cancelBusinessCall.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "Call" service: phone meetings (create, close, add or remove, mute or unmute a
 * member, set a member's role, query the status) and business calls. Every call is asynchronous;
 * its callback gets the service's code and the reply's value.
 */
public class CallService extends BaseClient {
    /**
     * Created on first use; getInstance is synchronized so concurrent first calls still share one
     * instance.
     */
    private static CallService instance;

    public static synchronized CallService getInstance() {
        if (instance == null) {
            instance = new CallService();
        }
        return instance;
    }

    private boolean call(String method, ResponseHandler callback, Object... fields) {
        // Fields are packed in the order given, which must match the order of the remote method's
        // parameters; every request here uses a timeout of 10000 and requires login. Returns
        // whatever requestAsync returns.
        return requestAsync("Call", method, RpcBody.pack(fields), callback, 10000, true);
    }

    /** The reply holds the new meeting id. */
    public boolean createCall(long orgId, CallUserInfo creator, ArrayList<CallUserInfo> attendees, int appType,
                              CreateCallback callback, int timeout, boolean needLogin) {
        // The only operation whose timeout and login requirement come from the caller instead of
        // the fixed defaults in call.
        return requestAsync("Call", "createCall", RpcBody.pack(orgId, creator, attendees, appType), callback, timeout,
                needLogin);
    }

    public boolean closeCall(long orgId, String meetId, CloseCallback callback) {
        // meetId is the id that CreateCallback received.
        return call("closeCall", callback, orgId, meetId);
    }

    public boolean addPsn(long orgId, String meetId, ArrayList<CallUserInfo> users, AddPsnCallback callback) {
        return call("addPsn", callback, orgId, meetId, users);
    }

    public boolean decrPsn(long orgId, String meetId, String phone, DecrPsnCallback callback) {
        // Removes a single member, named by phone, unlike addPsn, which takes a list.
        return call("decrPsn", callback, orgId, meetId, phone);
    }

    /** The reply holds the phones that were muted. */
    public boolean mutePsn(long orgId, String meetId, ArrayList<String> phones, MuteCallback callback) {
        return call("mutePsn", callback, orgId, meetId, phones);
    }

    public boolean unmutePsn(long orgId, String meetId, ArrayList<String> phones, UnmuteCallback callback) {
        return call("unmutePsn", callback, orgId, meetId, phones);
    }

    /** Calls callee from caller's phone; the reply holds the call id. */
    public boolean businessCall(long orgId, String caller, String callee, int appType, BusinessCallCallback callback) {
        return call("businessCall", callback, orgId, caller, callee, appType);
    }

    public boolean cancelBusinessCall(long orgId, String callId, int userType, CancelCallCallback callback) {
        // callId is the id that BusinessCallCallback received.
        return call("cancelBusinessCall", callback, orgId, callId, userType);
    }

    /** The reply holds the status; 0 means the meeting has ended. */
    public boolean getMeetingStatus(String meetId, StatusCallback callback) {
        return call("getMeetingStatus", callback, meetId);
    }

    public boolean setUserRole(long orgId, String meetId, String phone, int role, SetRoleCallback callback) {
        // Addresses the member by phone within the meeting.
        return call("setUserRole", callback, orgId, meetId, phone, role);
    }
}
