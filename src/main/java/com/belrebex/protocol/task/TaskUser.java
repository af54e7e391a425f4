/*
 * Carries a sender's name and phone in the tagged pack format. size gives the byte count that
 * packData will write: a field count of 2, then each string after its type byte 3. unpackData
 * reads the fields back in that same order. It accepts longer structs by skipping the extra
 * fields, and rejects fewer than two fields or a field of the wrong type.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * The person who sends a note or a schedule: name and phone.
 */
public class TaskUser implements PackStruct {
    protected String name;
    protected String phone;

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

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        return 3
                + PackData.sizeOfString(name)
                + PackData.sizeOfString(phone);
    }

    @Override
    public void packData(PackData data) {
        data.writeByte((byte) 2);
        data.writeByte((byte) 3);
        data.writeString(name);
        data.writeByte((byte) 3);
        data.writeString(phone);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        int fieldCount = data.readByte();
        // With fewer than two fields the known ones can't all be present, so PACK_LENGTH_ERROR
        // (code 3) is thrown before name is assigned.
        if (fieldCount < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        phone = data.readString();
        // Fields this class does not know are skipped.
        for (int i = 2; i < fieldCount; i++) {
            // For a field count of 4 the loop runs for i = 2 and 3 and skips two fields, so the
            // reader ends just after this struct.
            data.skipField();
        }
    }
}
