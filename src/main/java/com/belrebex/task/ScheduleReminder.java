/*
 * Holds a reminder entry of two strings and a long and converts it to and from Packer's format: a
 * count byte of 3, then each field as a type tag followed by its value. size, packData and
 * unpackData must agree on the field order uid, taskId, scheduleTime and on the tags 3, 2, 3.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class ScheduleReminder implements PackStruct {
    protected String uid;
    protected long taskId;
    protected String scheduleTime;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(3);
        arrayList.add("uid");
        arrayList.add("task_id");
        arrayList.add("schedule_time");
        return arrayList;
    }

    public ScheduleReminder() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String str) {
        uid = str;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long value) {
        taskId = value;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String str) {
        scheduleTime = str;
    }

    @Override
    public int size() {
        // 4 covers the count byte and three tag bytes; the field values add their Packer-computed
        // sizes.
        return ((4 + Packer.sizeOfString(uid)) + Packer.sizeOfLong(taskId)) + Packer.sizeOfString(scheduleTime);
    }

    @Override
    public void packData(Packer packer) {
        packer.packByte((byte) 3);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 2);
        packer.packLong(taskId);
        packer.packByte((byte) 3);
        packer.packString(scheduleTime);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // Fewer than three fields is a length error, code 3; any tag mismatch below throws code 5,
        // and fields already read stay set.
        if (d < (byte) 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
            uid = packer.unpackString();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                taskId = packer.unpackLong();
                if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                    scheduleTime = packer.unpackString();
                    // Skip fields this version does not know.
                    for (int i = 3; i < d; i++) {
                        // With a count of 5 this runs for i = 3 and 4, skipping two trailing
                        // fields.
                        packer.skipField();
                    }
                    return;
                }
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
