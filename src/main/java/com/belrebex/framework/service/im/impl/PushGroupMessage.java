/*
 * Applies the Group service's pushes to the app's group data and chats. Each overridden callback
 * builds a system notice from string resources and passes it to addMember, updateTitle or
 * handleKickoutMember. Those methods update the cached GroupVo and the database tables, then
 * deliver the notice to the group's conversation with a ConversationChangeEvent. conversation()
 * and group() resolve a group by cid, creating a conversation or a placeholder group when none
 * exists. A placeholder is then filled in through the conversation manager.
 */
package com.belrebex.framework.service.im.impl;

import com.dragon.freeza.BaseApplication;
import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.impl.GroupManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.group.GroupPushHandler;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.belrebex.protocol.im.struct.RevokeMessageStruct;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles what the "Group" service pushes: group messages (1 a new message, 2 a read receipt, 6 a
 * revocation) and the changes of a group, each shown as a notice in its chat. The changes the user
 * makes go through the same methods once the server has taken them.
 */
public class PushGroupMessage extends GroupPushHandler {

    @Override
    protected void onMessage(OfflineMessage message) {
        // The push carries the group id as a string, so Long.valueOf throws NumberFormatException
        // on a non-numeric one before the type is looked at.
        long cid = Long.valueOf(message.getCid());
        // This lookup comes before the switch, so for any type, including ignored ones, a group
        // without a conversation goes through group() and may be added to the cache.
        ConversationImpl conversation = conversation(cid);
        switch (message.getType()) {
            case 1:
                MessageVo msg = PushSingleMessage.toMessage(message);
                // toMessage may return null, and such a push is dropped without a change event.
                if (msg != null) {
                    conversation.receive(msg, new ConversationChangeEvent(message.getCid()));
                }
                break;
            case 2:
                ReadMessageStruct read = new ReadMessageStruct();
                // A payload that fails to unpack is ignored, and the revocation case below does
                // the same.
                if (ItfUnpacker.unpack(message.getData(), read)) {
                    conversation.receipt(read.getMessageId());
                }
                break;
            case 6:
                RevokeMessageStruct revoke = new RevokeMessageStruct();
                if (ItfUnpacker.unpack(message.getData(), revoke)) {
                    conversation.revoked(revoke.getMessageId(), revoke.getRevokerName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMembersAdded(long cid, ArrayList<ConversationMember> members, String operator) {
        boolean meAdded = false;
        // There is no early exit: |= stays true once any uid equals the user's id, so meAdded is
        // true if the user is anywhere in the list.
        for (ConversationMember member : members) {
            meAdded |= member.getUid().equals(AccountManager.getInstance().getUserId());
        }
        addMember(cid, members, MessageVo.getSystemMsg(String.valueOf(cid),
                MessageVo.getAddMemberContent(members, false, meAdded, operator)), meAdded);
    }

    @Override
    protected void onMemberKicked(long cid, String uid, String operator) {
        String content;
        if (uid.equals(AccountManager.getInstance().getUserId())) {
            content = BaseApplication.getInstance().getString(R.string.msg_kick_member_you, operator);
        } else {
            String name = uid;
            // If no stored row matches, the raw uid is used as the name. The loop does not stop at
            // a match, so with duplicate rows the last match's name wins.
            for (GroupMemberVo member : DatabaseManager.getInstance().getGroupMemberManager().getGroupMembers(cid)) {
                if (member.uid.equals(uid)) {
                    name = member.name;
                }
            }
            content = BaseApplication.getInstance().getString(R.string.msg_kick_member, name, operator);
        }
        handleKickoutMember(cid, uid, MessageVo.getSystemMsg(String.valueOf(cid), content));
    }

    @Override
    protected void onTitleChanged(long cid, String title, String operator) {
        updateTitle(cid, title, MessageVo.getSystemMsg(String.valueOf(cid),
                BaseApplication.getInstance().getString(R.string.msg_update_title, operator, title)));
    }

    /**
     * The group's conversation, made from the group when it has none. A group not known here is
     * fetched from the server.
     */
    static ConversationImpl conversation(long cid) {
        ConversationManager cm = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        ConversationImpl conversation = (ConversationImpl) cm.getConversation(String.valueOf(cid));
        if (conversation == null) {
            conversation = new ConversationImpl();
            conversation.setFromGroup(group(cid, false));
        }
        return conversation;
    }

    /** The known group, or (when unknown or fetch) one filled in from the server's answer. */
    private static GroupVo group(long cid, boolean fetch) {
        // The fetch branch runs when the group is unknown or when the caller asks for a refresh.
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(cid);
        if (group == null || fetch) {
            // An unknown group gets a placeholder holding only its cid. It is put into the
            // manager's cache so later getGroup calls can find it while getGroupMember fills it
            // in.
            if (group == null) {
                group = new GroupVo();
                group.cid = cid;
                group.name = "";
                ((GroupManager) ServiceManager.getInstance().getGroupManager()).addToCache(group);
            }
            ((ConversationManager) ServiceManager.getInstance().getConversationManager()).getGroupMember(group, null);
        }
        return group;
    }

    /**
     * Members joined group cid; notice is the message that tells so. When the user is among them
     * (meAdded) the group is fetched anew, else its count and members are updated here.
     */
    public static void addMember(long cid, List<ConversationMember> members, MessageVo notice, boolean meAdded) {
        GroupVo group = group(cid, meAdded);
        if (!meAdded) {
            List<GroupMemberVo> rows = new ArrayList<GroupMemberVo>();
            for (ConversationMember member : members) {
                rows.add(new GroupMemberVo().setFromNet(cid, member));
                // group.members holds at most five entries, because members are appended only
                // while it has fewer than five. With three held and four joining, two are appended
                // (sizes 4, then 5) and two are only counted, while memberCount still rises by 4.
                if (group.members != null && group.members.size() < 5) {
                    group.members.add(member);
                }
            }
            group.memberCount += members.size();
            // New member rows go to the member table and the updated group to the group table.
            // Both writes are skipped when meAdded is true, because the group is then fetched
            // anew.
            DatabaseManager.getInstance().getGroupMemberManager().refresh(rows);
            DatabaseManager.getInstance().getGroupManager().refresh(group);
        }
        // nameChanged is set for member joins just as for renames, so listeners get the same flag
        // for both notices.
        ConversationChangeEvent change = new ConversationChangeEvent(String.valueOf(cid));
        change.nameChanged = true;
        conversation(cid).receive(notice, change);
    }

    public static void updateTitle(long cid, String title, MessageVo notice) {
        GroupVo group = group(cid, false);
        // The title goes into the group object, the group table and the conversation before the
        // notice is delivered.
        group.name = title;
        DatabaseManager.getInstance().getGroupManager().refresh(group);
        ConversationImpl conversation = conversation(cid);
        conversation.setName(title);
        ConversationChangeEvent change = new ConversationChangeEvent(String.valueOf(cid));
        change.nameChanged = true;
        conversation.receive(notice, change);
    }

    /** Member uid left group cid; when it is the user, the chat can no longer be written to. */
    public static void handleKickoutMember(long cid, String uid, MessageVo notice) {
        GroupVo group = group(cid, false);
        List<GroupMemberVo> rows = DatabaseManager.getInstance().getGroupMemberManager().getGroupMembers(cid);
        // The loop walks backwards so that remove(i) never shifts a row not yet checked. Every row
        // with this uid is removed, duplicates included.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).uid.equals(uid)) {
                rows.remove(i);
            }
        }
        // refresh(cid, rows) is given the whole remaining member list of the group.
        DatabaseManager.getInstance().getGroupMemberManager().refresh(cid, rows);
        if (group.members != null) {
            for (int i = group.members.size() - 1; i >= 0; i--) {
                if (uid.equals(group.members.get(i).getUid())) {
                    group.members.remove(i);
                }
            }
        }
        // The count is clamped at zero, so 0 stays 0 instead of becoming -1. It drops by one even
        // when the uid was in neither list.
        group.memberCount = Math.max(group.memberCount - 1, 0);
        DatabaseManager.getInstance().getGroupManager().refresh(group);
        ConversationChangeEvent change = new ConversationChangeEvent(String.valueOf(cid));
        change.memberId = uid;
        // memberId names who left, and removed is true only when that is the user's own id.
        change.removed = uid.equals(AccountManager.getInstance().getUserId());
        conversation(cid).receive(notice, change);
    }
}
