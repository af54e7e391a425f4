/*
 * Carries one call record to and from the wire as a PackStruct. The single fields() array fixes
 * the order for both size() and packData(), and unpackData() reads the same values back in that
 * order. Adding a field therefore means editing fields() and unpackData() at the same position.
 * The members list starts empty rather than null, and unpackData replaces it with the list it
 * decodes.
 */
package com.belrebex.protocol.callrecord;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;
import com.belrebex.sdk.call.CallUserInfo;

import java.util.ArrayList;

/**
 * One call record of the user, packed in the order seqId, meetId, createId, md5Tag, date, type,
 * createTime, duration, read, members. seqId grows with each record; md5Tag names the set of
 * phones called; date is the day ("yyyy-MM-dd"); type 2 is a meeting, 3 a one-to-one call;
 * createId is the caller's user id; duration is the user's talk time in seconds.
 */
public class CallRecord implements PackStruct {
    protected long seqId;
    protected String meetId;
    protected String createId;
    protected String md5Tag;
    protected String date;
    protected int type;
    protected long createTime;
    protected int duration;
    protected boolean read;
    protected ArrayList<CallUserInfo> members = new ArrayList<CallUserInfo>();

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getMd5Tag() {
        return md5Tag;
    }

    public void setMd5Tag(String md5Tag) {
        this.md5Tag = md5Tag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ArrayList<CallUserInfo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<CallUserInfo> members) {
        this.members = members;
    }

    /**
     * The array order is the wire order, and size and packData both build from it, so they measure
     * and write the same sequence.
     */
    private Object[] fields() {
        return new Object[]{seqId, meetId, createId, md5Tag, date, type, createTime, duration, read, members};
    }

    @Override
    public int size() {
        // Packs every field just to take the length, so size costs as much as a full pack.
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData data) {
        // The complete byte array is built first, then copied into data one byte at a time.
        for (byte b : RpcBody.pack(fields())) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Reads must follow the order in fields(). Swapping two string reads, such as meetId and
        // createId, would put each value into the other field.
        RpcBody in = new RpcBody(data);
        seqId = in.number();
        meetId = in.string();
        createId = in.string();
        md5Tag = in.string();
        date = in.string();
        // The wire number is a long, and the cast keeps only its low 32 bits; duration below is
        // narrowed the same way.
        type = (int) in.number();
        createTime = in.number();
        duration = (int) in.number();
        read = in.bool();
        members = in.structs(CallUserInfo.class);
        in.finish();
    }
}
