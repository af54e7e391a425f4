/*
 * Packs one call participant as a self-describing record: a field count, then each field with its
 * type tag. unpackData accepts records with more fields by skipping the extra ones and rejects
 * records with fewer fields or a mismatched type, throwing PackException. readString is the
 * per-field type check and read.
 */
package com.belrebex.sdk.call;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A person in a phone call: three string fields, packed in the order userId, name, phone.
 */
public class CallUserInfo implements PackStruct {
    protected String userId;
    protected String name;
    protected String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int size() {
        // 4 bytes for the count byte and the three type bytes, plus each string's own packed size.
        return 4 + PackData.stringSize(userId) + PackData.stringSize(name) + PackData.stringSize(phone);
    }

    @Override
    public void packData(PackData data) {
        // The first byte is the field count, 3; each field that follows is prefixed with tag 3,
        // the string type that readString checks.
        data.writeByte((byte) 3);
        data.writeByte((byte) 3);
        data.writeString(userId);
        data.writeByte((byte) 3);
        data.writeString(name);
        data.writeByte((byte) 3);
        data.writeString(phone);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        int fieldCount = data.readByte();
        if (fieldCount < 3) {
            // Fewer than the three known fields is a length error, code 3.
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        userId = readString(data);
        name = readString(data);
        phone = readString(data);
        // Fields beyond the three known ones are skipped, so the stream stays aligned for what
        // follows.
        for (int i = 3; i < fieldCount; i++)
            data.skipField();
    }

    static String readString(PackData data) throws PackException {
        // A field tagged with any type that does not match a string fails with code 5 before its
        // value is read.
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return data.readString();
    }
}
