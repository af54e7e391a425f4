/*
 * Serialises one announcement summary as a struct of seven tagged fields. packData writes the
 * count 7, then id, orgId, gmtCreate, title, hasRead, contentIntro and attachmentCount, each after
 * its type byte, and unpackData reads them back in exactly that order. size must match what
 * packData writes so a caller can allocate the buffer beforehand. YoubanClient.parseAnnouIntro
 * creates one instance per list item and calls unpackData on its shared reader, so an exception
 * here ends the whole list.
 */
package com.belrebex.protocol.youban;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * Summary of one announcement of the organisation: its id, when it was published (text to the
 * second), title, the first part of its text, whether the user has read it and how many files it
 * has.
 */
public class AnnouncementInfo implements PackStruct {
    protected long id;
    protected long orgId;
    protected String gmtCreate;
    protected String title;
    protected boolean hasRead;
    protected String contentIntro;
    protected int attachmentCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getContentIntro() {
        return contentIntro;
    }

    public void setContentIntro(String contentIntro) {
        this.contentIntro = contentIntro;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    /**
     * The count byte, one type byte per field and one byte for the boolean, then the values.
     */
    @Override
    public int size() {
        // The fixed part is 1 + 7 + 1 = 9; the six other values add their own variable sizes.
        return 9
                + PackData.sizeOfLong(id)
                + PackData.sizeOfLong(orgId)
                + PackData.sizeOfString(gmtCreate)
                + PackData.sizeOfString(title)
                + PackData.sizeOfString(contentIntro)
                + PackData.sizeOfInt(attachmentCount);
    }

    @Override
    public void packData(PackData data) {
        // The writes must stay in the order of unpackData's reads. Type 2 comes before both long
        // ids and the int attachmentCount, 3 before each string, and 1 before the boolean.
        data.writeByte((byte) 7);
        data.writeByte((byte) 2);
        data.writeLong(id);
        data.writeByte((byte) 2);
        data.writeLong(orgId);
        data.writeByte((byte) 3);
        data.writeString(gmtCreate);
        data.writeByte((byte) 3);
        data.writeString(title);
        data.writeByte((byte) 1);
        data.writeBoolean(hasRead);
        data.writeByte((byte) 3);
        data.writeString(contentIntro);
        data.writeByte((byte) 2);
        data.writeInt(attachmentCount);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        int fieldCount = data.readByte();
        // Fewer than seven fields means a required one is absent, so PACK_LENGTH_ERROR (code 3) is
        // thrown before any field is assigned.
        if (fieldCount < 7) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A type mismatch here or further down throws, and the fields already read keep their new
        // values.
        readType(data, (byte) 2);
        id = data.readLong();
        readType(data, (byte) 2);
        orgId = data.readLong();
        readType(data, (byte) 3);
        gmtCreate = data.readString();
        readType(data, (byte) 3);
        title = data.readString();
        readType(data, (byte) 1);
        hasRead = data.readBoolean();
        readType(data, (byte) 3);
        contentIntro = data.readString();
        readType(data, (byte) 2);
        attachmentCount = data.readInt();
        // Fields this class does not know are skipped.
        for (int i = 7; i < fieldCount; i++) {
            // With a field count of 9 the loop runs for i = 7 and 8 and skips the two trailing
            // fields.
            data.skipField();
        }
    }

    /**
     * Consumes the next type byte and throws PACK_TYPEMATCH_ERROR (code 5) when its base type
     * differs from the one expected.
     */
    private static void readType(PackData data, byte type) throws PackException {
        if (!PackData.matchType(data.readFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
