/*
 * Holds one group record, with fields() fixing the twelve-field wire order that size and packData
 * share. unpackData reads the fields back through RpcBody in that same order and replaces each
 * value in turn. Apart from getMembers, which hands out the live list, the record can't be changed
 * from outside.
 */
package com.belrebex.protocol.im.group;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * A group chat as the "Group" service describes it, packed in the order groupId, name, createId,
 * groupToken, chatBackground, isNotification, isTop, isSecurit, type, memberCount, memberVersion,
 * members. isNotification and isTop are 1 for set; memberVersion grows with each member change;
 * members holds the first members, for the group's avatar.
 */
public class GroupInfo implements PackStruct {
    protected long groupId;
    protected String name;
    protected String createId;
    protected String groupToken;
    protected String chatBackground;
    protected int isNotification;
    protected int isTop;
    protected boolean isSecurit;
    protected int type;
    protected int memberCount;
    protected long memberVersion;
    /**
     * Starts as an empty list, so getMembers is not null before any unpack; unpackData replaces it
     * with whatever in.structs returns.
     */
    protected ArrayList<ConversationMember> members = new ArrayList<ConversationMember>();

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getCreateId() {
        return createId;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public int getIsNotification() {
        return isNotification;
    }

    public int getIsTop() {
        return isTop;
    }

    public boolean getIsSecurit() {
        return isSecurit;
    }

    public int getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getMemberVersion() {
        return memberVersion;
    }

    /**
     * Returns the field itself, so changes a caller makes show up in later packData output.
     */
    public ArrayList<ConversationMember> getMembers() {
        return members;
    }

    private Object[] fields() {
        return new Object[]{groupId, name, createId, groupToken, chatBackground, isNotification, isTop, isSecurit,
                type, memberCount, memberVersion, members};
    }

    @Override
    public int size() {
        // Packs every field, all members included, only to measure the length.
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(fields())) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        RpcBody in = new RpcBody(data);
        groupId = in.number();
        name = in.string();
        createId = in.string();
        groupToken = in.string();
        chatBackground = in.string();
        // in.number() gives a long; isNotification, isTop, type and memberCount are narrowed to
        // int by a cast, which keeps only the low 32 bits of a larger value, while groupId and
        // memberVersion stay long.
        isNotification = (int) in.number();
        isTop = (int) in.number();
        isSecurit = in.bool();
        type = (int) in.number();
        memberCount = (int) in.number();
        memberVersion = in.number();
        members = in.structs(ConversationMember.class);
        in.finish();
    }
}
