/*
 * Carries one recipient of a note and packs it as a long uid and two strings, name and mobile. A
 * count byte comes first and a type byte before each value. RetransmitTarget inherits this layout
 * unchanged, so any change here alters both on the wire. The reader requires three fields and
 * skips any extra ones.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A person a note was sent to.
 */
public class TaskAttender implements PackStruct {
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

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        // 4 is the count byte plus three type bytes, added to the sizes of uid, name and mobile.
        return 4
                + PackData.sizeOfLong(uid)
                + PackData.sizeOfString(name)
                + PackData.sizeOfString(mobile);
    }

    @Override
    public void packData(PackData data) {
        // The count of 3 must match the fields written below, since readers skip based on it.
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
        // A mismatch on mobile throws after uid and name were already replaced. A count of 5 reads
        // the three known fields and then skips two.
        int fieldCount = data.readByte();
        if (fieldCount < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid = data.readLong();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile = data.readString();
        // Fields this class does not know are skipped.
        for (int i = 3; i < fieldCount; i++) {
            data.skipField();
        }
    }
}
