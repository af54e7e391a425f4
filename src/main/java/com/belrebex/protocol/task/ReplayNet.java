/*
 * Carries one reply to a note and packs it as four fields: a long uid followed by three strings. A
 * count byte comes first and a type byte before each value. size, packData and unpackData must
 * keep that order and count in step. The reader throws on fewer than four fields or a wrong type,
 * and skips fields appended after the fourth.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A reply to a note: who wrote it, when and what.
 */
public class ReplayNet implements PackStruct {
    protected long uid;
    protected String attenderName;
    protected String gmtReply;
    protected String content;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAttenderName() {
        return attenderName;
    }

    public void setAttenderName(String attenderName) {
        this.attenderName = attenderName;
    }

    public String getGmtReply() {
        return gmtReply;
    }

    public void setGmtReply(String gmtReply) {
        this.gmtReply = gmtReply;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        // 5 is the count byte plus four type bytes. There are no lists or booleans here, so
        // nothing else is added.
        return 5
                + PackData.sizeOfLong(uid)
                + PackData.sizeOfString(attenderName)
                + PackData.sizeOfString(gmtReply)
                + PackData.sizeOfString(content);
    }

    @Override
    public void packData(PackData data) {
        // The count of 4 must match the fields written below, since the reader uses it to skip the
        // surplus.
        data.writeByte((byte) 4);
        // uid is written with type byte 2, which unpackData checks before readLong. The attender
        // name, reply time and content follow as strings with byte 3.
        data.writeByte((byte) 2);
        data.writeLong(uid);
        data.writeByte((byte) 3);
        data.writeString(attenderName);
        data.writeByte((byte) 3);
        data.writeString(gmtReply);
        data.writeByte((byte) 3);
        data.writeString(content);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Fields are assigned as they are read, so a mismatch on content still leaves uid,
        // attenderName and gmtReply replaced. With a count of 6, four fields are read and two are
        // skipped.
        int fieldCount = data.readByte();
        if (fieldCount < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid = data.readLong();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        attenderName = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        gmtReply = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content = data.readString();
        // Fields this class does not know are skipped.
        for (int i = 4; i < fieldCount; i++) {
            data.skipField();
        }
    }
}
