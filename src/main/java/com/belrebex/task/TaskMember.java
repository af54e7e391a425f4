/*
 * Holds a task membership entry of two longs and two strings and converts it to and from Packer's
 * format: a count byte of 4, then each field as a type tag followed by its value. size, packData
 * and unpackData must keep the order id, uid, hostUid, taskId and the tags 2, 3, 3, 2;
 * _MemberNames lists the names in that order.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class TaskMember implements PackStruct {
    protected long id;
    protected String uid;
    protected String hostUid;
    protected long taskId;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(4);
        arrayList.add("id");
        arrayList.add("uid");
        arrayList.add("host_uid");
        arrayList.add("task_id");
        return arrayList;
    }

    public TaskMember() {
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

    @Override
    public int size() {
        // 5 is the count byte plus four tag bytes; each value adds its Packer-computed size.
        return (((5 + Packer.sizeOfLong(id)) + Packer.sizeOfString(uid)) + Packer.sizeOfString(hostUid)) + Packer.sizeOfLong(taskId);
    }

    @Override
    public void packData(Packer packer) {
        // Tag 2 marks each long and tag 3 each string; unpackData checks these same bytes in the
        // same order.
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 3);
        packer.packString(hostUid);
        packer.packByte((byte) 2);
        packer.packLong(taskId);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // Fewer than four fields throws length code 3; a wrong tag on any field throws code 5,
        // leaving the fields read so far assigned.
        if (d < (byte) 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
            id = packer.unpackLong();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                uid = packer.unpackString();
                if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                    hostUid = packer.unpackString();
                    if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                        taskId = packer.unpackLong();
                        // Skip fields this version does not know.
                        for (int i = 4; i < d; i++) {
                            // For a count of 6 this skips two fields, at i = 4 and 5, so senders
                            // with extra trailing fields still decode.
                            packer.skipField();
                        }
                        return;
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
