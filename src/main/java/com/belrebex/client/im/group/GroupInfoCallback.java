/*
 * Decodes a fetchGroupMembers reply with RpcBody: the group struct, the last-reply flag and two
 * member lists, read in that order and then passed with the code to process.
 */
package com.belrebex.client.im.group;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.group.GroupInfo;

import java.util.ArrayList;

/**
 * A reply to fetchGroupMembers: the group, whether this is the last reply, the user's own member
 * entries and the other members.
 */
public abstract class GroupInfoCallback implements ResponseHandler {
    @Override
    public void __process(Response response) {
        RpcBody reply = new RpcBody(response);
        // Each RpcBody read takes the next value, so these four reads must stay in the reply's
        // order; both lists hold ConversationMember, the first for the user and the second for the
        // others.
        GroupInfo info = reply.struct(new GroupInfo());
        boolean isLast = reply.bool();
        ArrayList<ConversationMember> me = reply.structs(ConversationMember.class);
        ArrayList<ConversationMember> members = reply.structs(ConversationMember.class);
        process(reply.code, info, isLast, me, members);
    }

    protected abstract void process(int code, GroupInfo info, boolean isLast, ArrayList<ConversationMember> me,
                                    ArrayList<ConversationMember> members);
}
