/*
 * Packs and unpacks one cloud contact by hand: a field count first, then a type byte before each
 * value. unpackData() checks the count and both type bytes before reading, and skips any fields
 * past the two it knows.
 */
package com.belrebex.protocol.contactsync;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * One backed-up phone contact: its id in the phone and its data (UTF-8 JSON), packed in that order.
 */
public class CloudContactRecord implements PackStruct {
    protected int contactId;
    protected byte[] data;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int size() {
        // 3 covers the field count byte and the two type bytes written in packData; the rest is
        // the packed sizes of contactId and data.
        return 3 + PackData.intSize(contactId) + PackData.getBytesSize(data);
    }

    @Override
    public void packData(PackData pack) {
        // The first byte is the field count, 2, and each value is then preceded by its type byte.
        pack.writeByte((byte) 2);
        pack.writeByte((byte) 2);
        pack.writeInt(contactId);
        pack.writeByte((byte) 8);
        pack.putBytes(data);
    }

    @Override
    public void unpackData(PackData pack) throws PackException {
        // Fewer than two fields fails with code 3. A higher count is accepted and the extra fields
        // are skipped below, so a record carrying more fields still reads.
        int fieldCount = pack.readByte();
        if (fieldCount < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A mismatched type byte fails with code 5 before any value is read.
        if (!PackData.matchType(pack.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contactId = pack.readInt();
        if (!PackData.matchType(pack.readFieldType().baseType, (byte) 8)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        data = pack.unpackBytes();
        for (int i = 2; i < fieldCount; i++)
            pack.skipField();
    }
}
