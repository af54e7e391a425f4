/*
 * Describes one file on a note or schedule and packs it as four strings, in the order type, url,
 * extra, digest. A count byte comes first and a type byte before each value. size, packData and
 * unpackData must agree on that order. The reader rejects fewer than four fields or a wrong type,
 * and skips any fields that follow the fourth.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A file on a note or schedule: its kind ("sound" for a voice record), its url, extra
 * information as JSON (a voice record's {"audioLength": seconds}) and a digest of the file.
 */
public class TaskAttachment implements PackStruct {
    protected String type;
    protected String url;
    protected String extra;
    protected String digest;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        // 5 is the count byte plus four type bytes. Every value is a string, so only the four
        // string sizes are added.
        return 5
                + PackData.sizeOfString(type)
                + PackData.sizeOfString(url)
                + PackData.sizeOfString(extra)
                + PackData.sizeOfString(digest);
    }

    @Override
    public void packData(PackData data) {
        // The count of 4 must equal the fields written below. Adding a field here means raising it
        // and the constant in size by one.
        data.writeByte((byte) 4);
        data.writeByte((byte) 3);
        data.writeString(type);
        data.writeByte((byte) 3);
        data.writeString(url);
        data.writeByte((byte) 3);
        data.writeString(extra);
        data.writeByte((byte) 3);
        data.writeString(digest);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Each field is assigned as soon as it is read, so a failure on digest leaves type, url
        // and extra already replaced. A count of 5 reads the four known fields and then skips one.
        int fieldCount = data.readByte();
        if (fieldCount < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        url = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        extra = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        digest = data.readString();
        // Fields this class does not know are skipped.
        for (int i = 4; i < fieldCount; i++) {
            data.skipField();
        }
    }
}
