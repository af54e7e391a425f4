/*
 * Each construction registers four processors under "Group" with the shared AaceManager, one per
 * push method. Every processor reads its packet as an RpcBody field list in a fixed order. It then
 * calls the matching abstract method only if body.code is 0 after all the reads; otherwise the
 * push is dropped silently.
 */
package com.belrebex.protocol.im.group;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;

import java.util.ArrayList;

/**
 * Receives the "Group" service's pushes once constructed: notifyMessage (a group message, its cid
 * the group), notifyMembersAdded (the group, the members added and who added them),
 * notifyMemberKicked (the group, the member removed and who removed it) and notifyTitle (the group,
 * its new name and who changed it).
 */
public abstract class GroupPushHandler {

    public GroupPushHandler() {
        AaceManager.getInstance().addProcessor("Group", "notifyMessage", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // Unlike the other three pushes, this body is a single struct, read into a new
                // OfflineMessage.
                OfflineMessage message = body.struct(new OfflineMessage());
                if (body.code == 0) {
                    onMessage(message);
                }
            }
        });
        AaceManager.getInstance().addProcessor("Group", "notifyMembersAdded", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // The wire order is group id, member list, operator; reading in any other order
                // misreads every later field.
                long cid = body.number();
                ArrayList<ConversationMember> members = body.structs(ConversationMember.class);
                String operator = body.string();
                if (body.code == 0) {
                    onMembersAdded(cid, members, operator);
                }
            }
        });
        AaceManager.getInstance().addProcessor("Group", "notifyMemberKicked", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // Same shape as notifyTitle (a number, then two strings), but here the first
                // string is the removed member's uid.
                long cid = body.number();
                String uid = body.string();
                String operator = body.string();
                if (body.code == 0) {
                    onMemberKicked(cid, uid, operator);
                }
            }
        });
        AaceManager.getInstance().addProcessor("Group", "notifyTitle", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                // Each processor builds its own RpcBody per packet, so no read position is shared
                // between pushes.
                RpcBody body = new RpcBody(packet);
                long cid = body.number();
                String title = body.string();
                String operator = body.string();
                if (body.code == 0) {
                    onTitleChanged(cid, title, operator);
                }
            }
        });
    }

    protected abstract void onMessage(OfflineMessage message);

    protected abstract void onMembersAdded(long cid, ArrayList<ConversationMember> members, String operator);

    protected abstract void onMemberKicked(long cid, String uid, String operator);

    protected abstract void onTitleChanged(long cid, String title, String operator);
}
