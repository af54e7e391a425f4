/*
 * Packs and unpacks one member through RpcBody, with fields() fixing the wire order that size,
 * packData and unpackData all keep.
 */
package com.belrebex.protocol.im.group;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * A member of a group chat, packed in the order uid, name, active: the user's id, the name shown in
 * the group, and whether the user is still in the group.
 */
public class ConversationMember implements PackStruct {
    protected String uid;
    protected String name;
    /**
     * A member built locally counts as active until unpackData overwrites the flag.
     */
    protected boolean active = true;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    private Object[] fields() {
        return new Object[]{uid, name, active};
    }

    @Override
    public int size() {
        // Packs the whole record just to count its bytes, so it costs as much as packData.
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
        uid = in.string();
        name = in.string();
        // Reads follow the fields() order (uid, name, active); changing one order without the
        // other shifts every later field.
        active = in.bool();
        in.finish();
    }
}
