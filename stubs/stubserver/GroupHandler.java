// Stand-in server (stubs/stubserver): the "Group" service, group chats and their members, and who
// has not read the user's group messages (clients: client/im/group/GroupUnreadStore,
// framework/service/contacts/impl/GroupManager; pushes read by protocol/im/group/GroupPushHandler).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.group.GroupInfo;
import com.belrebex.protocol.im.groupstruct.GroupUnreadInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class GroupHandler implements StubServer.Service {
    /** Only the group's creator may do this. */
    public static final int NOT_CREATOR = 403;

    private final StubServer server;
    private final Store store;

    GroupHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static class Entry extends ConversationMember {
        Entry(Store.Member member) {
            uid = member.uid;
            name = member.name;
            active = member.active;
        }
    }

    static class Info extends GroupInfo {
        Info(Store.Group group, String me) {
            groupId = group.id;
            name = group.name;
            createId = group.createId;
            groupToken = group.token;
            chatBackground = "";
            isNotification = group.quiet.contains(me) ? 1 : 0;
            isSecurit = group.securit;
            memberVersion = group.version;
            for (Store.Member member : group.members) {
                if (member.active) {
                    memberCount++;
                    if (members.size() < 5) {
                        members.add(new Entry(member));
                    }
                }
            }
        }
    }

    static class Unread extends GroupUnreadInfo {
        Unread(long messageId, int unreadCount) {
            this.messageId = messageId;
            this.unreadCount = unreadCount;
        }
    }

    /** The member with this uid, in the group or gone from it; null when he never was. */
    static Store.Member member(Store.Group group, String uid) {
        for (Store.Member member : group.members) {
            if (member.uid.equals(uid)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        String me = String.valueOf(session.userId);
        Store.User user = store.userById(session.userId);
        if ("getGroups".equals(method)) {
            long version = in.number();
            in.finish();
            ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
            for (Store.Group group : store.groups) {
                Store.Member member = member(group, me);
                if (member != null && member.active && group.version > version) {
                    groups.add(new Info(group, me));
                }
            }
            return RpcBody.reply(0, groups);
        }
        if ("loadUnread".equals(method)) {
            in.finish();
            ArrayList<GroupUnreadInfo> list = new ArrayList<GroupUnreadInfo>();
            for (Map.Entry<Long, Store.GroupMessage> entry : store.groupMessages.entrySet()) {
                if (entry.getValue().sender == session.userId) {
                    list.add(new Unread(entry.getKey(), entry.getValue().unread.size()));
                }
            }
            return RpcBody.reply(0, list);
        }
        if ("createGroup".equals(method)) {
            String name = in.string();
            ArrayList<ConversationMember> members = in.structs(ConversationMember.class);
            boolean securit = in.bool();
            ArrayList<String> nonLogin = in.strings();
            in.finish();
            Store.Group group = new Store.Group();
            group.id = store.nextId();
            group.name = name;
            group.createId = me;
            group.token = UUID.randomUUID().toString();
            group.securit = securit;
            group.version = ++store.organization.groupVersion;
            boolean hasMe = false;
            for (ConversationMember member : members) {
                hasMe |= member.getUid().equals(me);
            }
            if (!hasMe) {
                members.add(0, entry(me, user.name));
            }
            ArrayList<ConversationMember> added = add(group, members);
            store.groups.add(group);
            invite(nonLogin, user);
            notifyAdded(group, added, user);
            return RpcBody.reply(0, group.id, group.token);
        }
        Store.Group group = store.group(in.number());
        Store.Member mine = group == null ? null : member(group, me);
        if (group == null || mine == null) {
            in.finish();
            return RpcBody.reply(MessageHandler.NO_RECEIVER);
        }
        if ("fetchGroupMembers".equals(method)) {
            in.number(); // the member version the app has; the app takes the answer as the whole list
            in.finish();
            ArrayList<ConversationMember> self = new ArrayList<ConversationMember>();
            self.add(new Entry(mine));
            ArrayList<ConversationMember> others = new ArrayList<ConversationMember>();
            for (Store.Member member : group.members) {
                if (member != mine && member.active) {
                    others.add(new Entry(member));
                }
            }
            return RpcBody.reply(0, new Info(group, me), true, self, others);
        }
        if ("fetchUnreadMembers".equals(method)) {
            Store.GroupMessage message = store.groupMessages.get(in.number());
            in.finish();
            ArrayList<String> uids = new ArrayList<String>();
            if (message != null && message.cid == group.id) {
                uids.addAll(message.unread);
            }
            return RpcBody.reply(0, uids);
        }
        if ("clearUnread".equals(method)) {
            long lastMessageId = in.number();
            in.finish();
            for (Map.Entry<Long, Store.GroupMessage> entry : store.groupMessages.entrySet()) {
                if (entry.getValue().cid == group.id && (lastMessageId == 0 || entry.getKey() <= lastMessageId)) {
                    entry.getValue().unread.remove(me);
                }
            }
            return RpcBody.reply(0);
        }
        if ("setNotification".equals(method)) {
            boolean quiet = in.bool();
            in.finish();
            group.quiet.remove(me);
            if (quiet) {
                group.quiet.add(me);
            }
            return RpcBody.reply(0);
        }
        if (!mine.active) {
            in.finish();
            return RpcBody.reply(MessageHandler.NO_RECEIVER);
        }
        if ("addMembers".equals(method)) {
            ArrayList<ConversationMember> members = in.structs(ConversationMember.class);
            ArrayList<String> nonLogin = in.strings();
            in.finish();
            group.version = ++store.organization.groupVersion;
            ArrayList<ConversationMember> added = add(group, members);
            invite(nonLogin, user);
            notifyAdded(group, added, user);
            return RpcBody.reply(0);
        }
        if ("changeTitle".equals(method)) {
            String title = in.string();
            in.finish();
            group.name = title;
            group.version = ++store.organization.groupVersion;
            notifyOthers(group, me, "notifyTitle", RpcBody.reply(0, group.id, title, user.name));
            return RpcBody.reply(0);
        }
        if ("kickMember".equals(method) || "quitGroup".equals(method)) {
            String uid = "quitGroup".equals(method) ? me : in.string();
            in.finish();
            Store.Member member = member(group, uid);
            if (member == null || !member.active) {
                return RpcBody.reply(MessageHandler.NO_RECEIVER);
            }
            if (member != mine && !group.createId.equals(me)) {
                return RpcBody.reply(NOT_CREATOR);
            }
            byte[] push = RpcBody.reply(0, group.id, uid, user.name);
            notifyOthers(group, me, "notifyMemberKicked", push);
            member.active = false;
            group.version = ++store.organization.groupVersion;
            return RpcBody.reply(0);
        }
        if ("destroyGroup".equals(method)) {
            in.finish();
            if (!group.createId.equals(me)) {
                return RpcBody.reply(NOT_CREATOR);
            }
            group.version = ++store.organization.groupVersion;
            for (Store.Member member : group.members) {
                if (member.active && member != mine) {
                    server.deliver(Long.parseLong(member.uid), "Group", "notifyMemberKicked",
                            RpcBody.reply(0, group.id, member.uid, user.name));
                }
                member.active = false;
            }
            return RpcBody.reply(0);
        }
        in.finish();
        return null;
    }

    private static ConversationMember entry(String uid, String name) {
        ConversationMember member = new ConversationMember();
        member.setUid(uid);
        member.setName(name);
        return member;
    }

    /** Puts the members in the group (back, for those who left); returns those who were not in it. */
    private ArrayList<ConversationMember> add(Store.Group group, ArrayList<ConversationMember> members) {
        ArrayList<ConversationMember> added = new ArrayList<ConversationMember>();
        for (ConversationMember joining : members) {
            Store.Member member = member(group, joining.getUid());
            if (member == null) {
                member = new Store.Member();
                member.uid = joining.getUid();
                group.members.add(member);
            } else if (member.active) {
                continue;
            }
            member.name = joining.getName();
            member.active = true;
            added.add(entry(member.uid, member.name));
        }
        return added;
    }

    /** Members who never logged in are invited by SMS; the stand-in sends none and tells it here. */
    private void invite(ArrayList<String> uids, Store.User inviter) {
        for (String uid : uids) {
            Store.User user = store.user(uid);
            if (user != null) {
                System.out.println("install SMS to " + user.phone + ": invited by " + inviter.name);
            }
        }
    }

    private void notifyAdded(Store.Group group, ArrayList<ConversationMember> added, Store.User operator) {
        if (!added.isEmpty()) {
            notifyOthers(group, String.valueOf(operator.id), "notifyMembersAdded",
                    RpcBody.reply(0, group.id, added, operator.name));
        }
    }

    /** To every member in the group but me. */
    private void notifyOthers(Store.Group group, String me, String method, byte[] push) {
        for (Store.Member member : group.members) {
            if (member.active && !member.uid.equals(me)) {
                server.deliver(Long.parseLong(member.uid), "Group", method, push);
            }
        }
    }
}
