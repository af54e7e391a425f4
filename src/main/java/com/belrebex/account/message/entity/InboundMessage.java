/*
 * Packs and unpacks a conversation message in the itfpacker layout: a field count byte, then a
 * type tag before each value. size() must agree byte for byte with packData, because StructPacker
 * sizes its buffer from it. unpackData reads the fields in the same order as packData writes them
 * and skips any extra trailing fields, so packData, unpackData and size must change together.
 */
package com.belrebex.account.message.entity;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A message sent to a conversation, 6 fields in wire order: seqId (the sender's id for it), type,
 * fromName, sendTime, content and extData (both raw bytes, tag 8).
 */
public class InboundMessage implements PackStruct
{
    protected long seqId;
    protected int type;
    protected String fromName;
    protected long sendTime;
    protected byte[] content;
    protected byte[] extData;

    public long getSeqId() { return seqId; }
    public void setSeqId(long seqId) { this.seqId = seqId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public byte[] getContent() { return content; }
    public void setContent(byte[] content) { this.content = content; }
    public byte[] getExtData() { return extData; }
    public void setExtData(byte[] extData) { this.extData = extData; }
    /** extData, under the name the message classes read it by. */
    public byte[] getData() { return extData; }

    @Override
    public int size()
    {
        // 7 is the count byte plus six one-byte type tags; each helper adds the bytes of one value
        // as packData writes it.
        return 7 + PackData.sizeOfLong(seqId) + PackData.sizeOfInt(type) + PackData.sizeOfString(fromName)
                + PackData.sizeOfLong(sendTime) + PackData.getBytesSize(content) + PackData.getBytesSize(extData);
    }

    @Override
    public void packData(PackData pack)
    {
        // Six fields: tag 2 comes before both longs and the int, 3 before the string and 8 before
        // each byte array, and unpackData expects the same tags in this order.
        pack.writeByte((byte)6);
        pack.writeByte((byte)2);
        pack.writeLong(seqId);
        pack.writeByte((byte)2);
        pack.writeInt(type);
        pack.writeByte((byte)3);
        pack.writeString(fromName);
        pack.writeByte((byte)2);
        pack.writeLong(sendTime);
        pack.writeByte((byte)8);
        pack.putBytes(content);
        pack.writeByte((byte)8);
        pack.putBytes(extData);
    }

    @Override
    public void unpackData(PackData pack) throws PackException
    {
        // Fewer than six fields fails with code 3. The count is a signed byte, so a count above
        // 127 reads as negative and fails here too.
        byte len = pack.readByte();
        if (len < 6)
            throw new PackException(3, "PACK_LENGTH_ERROR");
        // Each field's base type must match the tag packData writes for it; otherwise reading
        // stops with code 5 and the remaining fields are left unread.
        if (!PackData.matchType(pack.readField().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        seqId = pack.readLong();
        if (!PackData.matchType(pack.readField().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        type = pack.readInt();
        if (!PackData.matchType(pack.readField().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        fromName = pack.readString();
        if (!PackData.matchType(pack.readField().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        sendTime = pack.readLong();
        if (!PackData.matchType(pack.readField().baseType, (byte)8))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        content = pack.unpackBytes();
        if (!PackData.matchType(pack.readField().baseType, (byte)8))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        extData = pack.unpackBytes();
        // Fields beyond the six known ones are skipped, so a sender with more fields still
        // unpacks: a count of 8 skips two fields.
        while (len > 6) {
            pack.skipField();
            len--;
        }
    }
}
