/*
 * Every public method sends its arguments through call(), a blocking request to the Friend
 * service, and reads the wrapped reply. List results are appended to the caller's list, and single
 * values are placed in the holder or struct passed in. Each method returns the service's code.
 */
package com.belrebex.protocol.friend;

import com.belrebex.aace.StringHolder;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "Friend" service. Every call blocks and returns the service's code.
 */
public class FriendClient extends BaseClient {
    private static FriendClient instance;

    /**
     * Synchronized lazy creation, so every caller shares one client.
     */
    public static synchronized FriendClient getInstance() {
        if (instance == null) {
            instance = new FriendClient();
        }
        return instance;
    }

    private RpcBody call(String method, Object... fields) {
        return new RpcBody(request("Friend", method, RpcBody.pack(fields), 10000, true));
    }

    /** All the user's friends. */
    public int getFriends(ArrayList<FriendContact> friends) {
        RpcBody reply = call("getFriends");
        // The structs are appended as read, without checking the code first, so check the code
        // before using the list.
        friends.addAll(reply.structs(FriendContact.class));
        return reply.code;
    }

    public int removeFriend(long uid) {
        return call("removeFriend", uid).code;
    }

    /** Asks uid (or the owner of mobile) to be a friend; source is the SourceEnum's ordinal. */
    public int inviteFriend(long uid, String mobile, int source, String tribName, String content) {
        return call("inviteFriend", uid, mobile, source, tribName, content).code;
    }

    public int acceptFriend(long uid) {
        return call("acceptFriend", uid).code;
    }

    public int getUserName(long uid, StringHolder name) {
        RpcBody reply = call("getUserName", uid);
        // name is set whatever the code.
        name.set(reply.string());
        return reply.code;
    }

    /** Sends the phone's numbers; matched gets the users who have them. */
    public int matchContacts(ArrayList<String> phones, ArrayList<FriendContact> matched) {
        RpcBody reply = call("matchContacts", phones);
        // matched is appended to without regard to the code, as in getFriends.
        matched.addAll(reply.structs(FriendContact.class));
        return reply.code;
    }

    /** The user with this phone number, read into user; 500 when there is none. */
    public int searchUser(String mobile, FriendContact user) {
        RpcBody reply = call("searchUser", mobile);
        // The fields of user are read from the reply in place; the returned code decides whether
        // they describe a found user.
        reply.struct(user);
        return reply.code;
    }

    /** The friend requests to the user. */
    public int getFriendRequests(ArrayList<FriendRequest> requests) {
        RpcBody reply = call("getFriendRequests");
        requests.addAll(reply.structs(FriendRequest.class));
        return reply.code;
    }
}
