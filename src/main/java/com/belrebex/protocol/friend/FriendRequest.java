/*
 * Packs and unpacks a friend request by hand: a field count of 5, then a type byte before each
 * value. The reads in unpackData() mirror packData() exactly and use FriendContact.expect to check
 * each type byte. size() adds the count and type bytes to the packed sizes of the values.
 */
package com.belrebex.protocol.friend;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A friend request to the user, packed in the order uid, name, type, time, content. type 0 is a
 * request from the other person, 2 a newly joined friend; time is in milliseconds.
 */
public class FriendRequest implements PackStruct {
    protected long uid;
    protected String name;
    protected int type;
    protected long time;
    protected String content;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int size() {
        // 6 is the field count byte plus five type bytes. The two long fields are measured with
        // longSize and type with intSize, matching the writes below.
        return 6 + PackData.longSize(uid) + PackData.stringSize(name) + PackData.intSize(type) + PackData.longSize(time)
                + PackData.stringSize(content);
    }

    @Override
    public void packData(PackData data) {
        data.writeByte((byte) 5);
        data.writeByte((byte) 2);
        data.writeLong(uid);
        data.writeByte((byte) 3);
        data.writeString(name);
        data.writeByte((byte) 2);
        data.writeInt(type);
        data.writeByte((byte) 2);
        data.writeLong(time);
        data.writeByte((byte) 3);
        data.writeString(content);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Fewer than five fields fails with code 3; any more are skipped after content.
        int fieldCount = data.readByte();
        if (fieldCount < 5) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        FriendContact.expect(data, (byte) 2);
        uid = data.readLong();
        FriendContact.expect(data, (byte) 3);
        name = data.readString();
        FriendContact.expect(data, (byte) 2);
        // type and time carry the same type byte but are read with readInt and readLong, so the
        // type check does not catch a swap; only the order keeps them apart.
        type = data.readInt();
        FriendContact.expect(data, (byte) 2);
        time = data.readLong();
        FriendContact.expect(data, (byte) 3);
        content = data.readString();
        for (int i = 5; i < fieldCount; i++)
            data.skipField();
    }
}
