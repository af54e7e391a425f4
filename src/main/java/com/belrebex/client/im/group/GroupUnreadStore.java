/*
 * Wraps the methods of the "Group" service as one-line calls. Each async method passes a service
 * method name and its arguments, in wire order, to call. call packs them with RpcBody and sends
 * them through requestAsync, and the matching callback class decodes the reply. loadUnreadGroups
 * instead blocks on request. A single shared instance is created on first use.
 */
package com.belrebex.client.im.group;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.groupstruct.GroupUnreadInfo;

import java.util.ArrayList;

/**
 * Client of the "Group" service: group chats, their members, and which members have not read the
 * user's group messages. The calls with a callback are async; loadUnreadGroups blocks.
 */
public class GroupUnreadStore extends BaseClient {
    /**
     * Created lazily by getInstance; because getInstance is synchronized, two threads cannot
     * create two instances.
     */
    private static GroupUnreadStore instance;

    public static synchronized GroupUnreadStore getInstance() {
        if (instance == null) {
            instance = new GroupUnreadStore();
        }
        return instance;
    }

    /**
     * Returns requestAsync's result. Every call passes the same 10000 and true arguments. The
     * fields are packed in argument order, so reordering them changes the request the server sees.
     */
    private boolean call(String method, ResponseHandler callback, Object... fields) {
        // A null callback drops the reply.
        return requestAsync("Group", method, RpcBody.pack(fields), callback != null ? callback : new ResponseHandler() {
        }, 10000, true);
    }

    /** The group and its members changed since version (0 for all). */
    public boolean fetchGroupMembers(long cid, long version, GroupInfoCallback callback) {
        return call("fetchGroupMembers", callback, cid, version);
    }

    /** The uids of the members who have not read the group message msgId. */
    public boolean fetchGroupMemberNames(long cid, long msgId, GroupMemberNamesCallback callback) {
        // The service method is fetchUnreadMembers, whose reply GroupMemberNamesCallback reads as
        // a list of uids.
        return call("fetchUnreadMembers", callback, cid, msgId);
    }

    /** nonLoginUids are the members who never logged in; the server invites them by SMS. */
    public boolean createGroup(String name, ArrayList<ConversationMember> members, boolean isSecurit,
                               ArrayList<String> nonLoginUids, CreateGroupCallback callback) {
        return call("createGroup", callback, name, members, isSecurit, nonLoginUids);
    }

    public boolean addMembers(long cid, ArrayList<ConversationMember> members, ArrayList<String> nonLoginUids,
                              AddMembersCallback callback) {
        return call("addMembers", callback, cid, members, nonLoginUids);
    }

    public boolean setGroupNotification(long cid, boolean isNotification, ResponseHandler callback) {
        // Sent as setNotification; this takes a plain ResponseHandler, so the caller decodes the
        // reply itself.
        return call("setNotification", callback, cid, isNotification);
    }

    public boolean changeGroupTitle(long cid, String title, ChangeTitleCallback callback) {
        // Sent as changeTitle.
        return call("changeTitle", callback, cid, title);
    }

    public boolean kickMember(long cid, String uid, KickMemberCallback callback) {
        return call("kickMember", callback, cid, uid);
    }

    public boolean quitGroup(long cid, QuitGroupCallback callback) {
        return call("quitGroup", callback, cid);
    }

    public boolean destroyGroup(long cid, DestroyGroupCallback callback) {
        return call("destroyGroup", callback, cid);
    }

    /** The user has read the group's messages up to lastMessageId (0 for all). */
    public boolean clearUnreadMessages(long cid, long lastMessageId, ClearUnreadCallback callback) {
        // Sent as clearUnread.
        return call("clearUnread", callback, cid, lastMessageId);
    }

    /** The user's group messages that some members have not read yet. Returns the code. */
    public int loadUnreadGroups(ArrayList<GroupUnreadInfo> list) {
        // Blocks until the reply arrives and sends no arguments; the decoded structs are appended,
        // so a list passed in non-empty keeps its old entries.
        RpcBody reply = new RpcBody(request("Group", "loadUnread", RpcBody.pack(), 10000, true));
        list.addAll(reply.structs(GroupUnreadInfo.class));
        return reply.code;
    }
}
