/*
 * Packs and unpacks a contact by hand: a field count byte, then a type byte before each of uid,
 * name and mobile. unpackData() needs at least three fields and skips any extra ones. Its expect()
 * helper, shared with FriendRequest, checks each type byte.
 */
package com.belrebex.protocol.friend;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A friend, or a person found by a phone or a match, as the server sends it: packed in the order
 * uid, name, mobile.
 */
public class FriendContact implements PackStruct {
    protected long uid;
    protected String name;
    protected String mobile;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int size() {
        // 4 is the field count byte plus one type byte for each of the three fields.
        return 4 + PackData.longSize(uid) + PackData.stringSize(name) + PackData.stringSize(mobile);
    }

    @Override
    public void packData(PackData data) {
        data.writeByte((byte) 3);
        data.writeByte((byte) 2);
        data.writeLong(uid);
        data.writeByte((byte) 3);
        data.writeString(name);
        data.writeByte((byte) 3);
        data.writeString(mobile);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // A count below 3 fails with code 3. A larger count is read and the extras are skipped, so
        // longer records still decode.
        int fieldCount = data.readByte();
        if (fieldCount < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        expect(data, (byte) 2);
        uid = data.readLong();
        expect(data, (byte) 3);
        name = data.readString();
        expect(data, (byte) 3);
        mobile = data.readString();
        for (int i = 3; i < fieldCount; i++)
            data.skipField();
    }

    /**
     * Reads the next field's type byte and throws code 5 when its base type does not match the
     * expected one.
     */
    static void expect(PackData data, byte type) throws PackException {
        if (!PackData.matchType(data.readFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
