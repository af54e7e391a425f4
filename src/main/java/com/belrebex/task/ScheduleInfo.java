/*
 * Holds one schedule record and converts it to and from Packer's format: a field-count byte, then
 * six fields, each a type tag byte followed by its value. size predicts the packed length,
 * packData writes the fields in a fixed order, and unpackData reads them back in that order,
 * checking each tag. _MemberNames lists the field names in the same order. Moving a field or
 * changing its type means changing all of these together.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class ScheduleInfo implements PackStruct {
    protected long id;
    protected String uid;
    protected String hostUid;
    protected long taskId;
    protected boolean isMyOwnSchedule;
    protected String gmtCreate;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(6);
        arrayList.add("id");
        arrayList.add("uid");
        arrayList.add("host_uid");
        arrayList.add("task_id");
        arrayList.add("is_my_own_schedule");
        arrayList.add("gmt_create");
        return arrayList;
    }

    public ScheduleInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long value) {
        id = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String str) {
        uid = str;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String str) {
        hostUid = str;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long value) {
        taskId = value;
    }

    public boolean isMyOwnSchedule() {
        return isMyOwnSchedule;
    }

    public void setMyOwnSchedule(boolean value) {
        isMyOwnSchedule = value;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String str) {
        gmtCreate = str;
    }

    @Override
    public int size() {
        // 8 is the count byte plus six tag bytes plus one byte for the boolean, which has no
        // sizeOf helper; the longs and strings add their Packer-computed sizes.
        return ((((8 + Packer.sizeOfLong(id)) + Packer.sizeOfString(uid)) + Packer.sizeOfString(hostUid)) + Packer.sizeOfLong(taskId)) + Packer.sizeOfString(gmtCreate);
    }

    @Override
    public void packData(Packer packer) {
        // The field count comes first; after it, tag 2 precedes each long, 3 each string and 1 the
        // boolean, matching what unpackData checks.
        packer.packByte((byte) 6);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 3);
        packer.packString(hostUid);
        packer.packByte((byte) 2);
        packer.packLong(taskId);
        packer.packByte((byte) 1);
        packer.packBoolean(isMyOwnSchedule);
        packer.packByte((byte) 3);
        packer.packString(gmtCreate);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // A sender with fewer than six fields cannot fill this record, so the count is rejected
        // with code 3 before any field is read.
        if (d < (byte) 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
            id = packer.unpackLong();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                uid = packer.unpackString();
                if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                    hostUid = packer.unpackString();
                    if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                        taskId = packer.unpackLong();
                        if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 1)) {
                            isMyOwnSchedule = packer.unpackBoolean();
                            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                                gmtCreate = packer.unpackString();
                                // Skip fields this version does not know.
                                for (int i = 6; i < d; i++) {
                                    // Example: a count of 8 runs this twice, for i = 6 and 7,
                                    // consuming the two trailing fields so the next read starts
                                    // after this record.
                                    packer.skipField();
                                }
                                return;
                            }
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
