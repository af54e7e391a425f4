/*
 * Holds the extra fields of a note's detail view and packs and unpacks them as seven fields in a
 * fixed order: two ints, a string, an int, a string and two lists of structs. size() must equal
 * what packData writes. unpackData reads the fields in the same order, checks each type byte and
 * each list length, and skips any fields after the seventh. TaskClient.parseTaskDetail fills one
 * through unpackData.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * What a note's page shows beyond its TaskInfo: counts, the schedule and alert, the reader's
 * state, the voice records and the replies.
 */
public class TaskDetail implements PackStruct {
    protected int unReadCount;
    protected int attenderCounts;
    protected String scheduleTime;
    protected int alertType;
    protected String noteState;
    protected ArrayList<TaskAttachment> records;
    /**
     * The elements are ReplayNet structs, while TaskInfo's latestReplies holds ReplyNet.
     */
    protected ArrayList<ReplayNet> replies;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getAttenderCounts() {
        return attenderCounts;
    }

    public void setAttenderCounts(int attenderCounts) {
        this.attenderCounts = attenderCounts;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getNoteState() {
        return noteState;
    }

    public void setNoteState(String noteState) {
        this.noteState = noteState;
    }

    public ArrayList<TaskAttachment> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<TaskAttachment> records) {
        this.records = records;
    }

    public ArrayList<ReplayNet> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<ReplayNet> replies) {
        this.replies = replies;
    }

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        // 10 = one count byte, seven type bytes and two list element type bytes; there are no
        // booleans here.
        return 10
                + PackData.sizeOfInt(unReadCount)
                + PackData.sizeOfInt(attenderCounts)
                + PackData.sizeOfString(scheduleTime)
                + PackData.sizeOfInt(alertType)
                + PackData.sizeOfString(noteState)
                + TaskClient.listSize(records)
                + TaskClient.listSize(replies);
    }

    @Override
    public void packData(PackData data) {
        // Seven is the smallest field count unpackData accepts.
        data.writeByte((byte) 7);
        data.writeByte((byte) 2);
        data.writeInt(unReadCount);
        data.writeByte((byte) 2);
        data.writeInt(attenderCounts);
        data.writeByte((byte) 3);
        data.writeString(scheduleTime);
        data.writeByte((byte) 2);
        data.writeInt(alertType);
        data.writeByte((byte) 3);
        data.writeString(noteState);
        // The list tag 4 is followed by the element tag 6; packList then writes the count and the
        // structs, and writes a null list as an empty one.
        data.writeByte((byte) 4);
        data.writeByte((byte) 6);
        TaskClient.packList(data, records);
        data.writeByte((byte) 4);
        data.writeByte((byte) 6);
        TaskClient.packList(data, replies);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // A count below 7 is rejected before any field is set.
        int fieldCount = data.readByte();
        if (fieldCount < 7) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each type check comes before its read, so a mismatch throws before that field changes;
        // fields earlier in the order keep the values just read.
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        unReadCount = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        attenderCounts = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        scheduleTime = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        alertType = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        noteState = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The count is bounded to 0..MAX_LIST before the ArrayList is sized with it, so a bad
        // count can't request a huge allocation.
        int recordsCount = data.readInt();
        if (recordsCount < 0 || recordsCount > PackData.MAX_LIST) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // The list is replaced rather than appended to, so a reused TaskDetail holds only the
        // items of the latest unpack.
        records = new ArrayList<TaskAttachment>(recordsCount);
        for (int i = 0; i < recordsCount; i++) {
            TaskAttachment item = new TaskAttachment();
            item.unpackData(data);
            records.add(item);
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The same bounds check as for records, for the second list.
        int repliesCount = data.readInt();
        if (repliesCount < 0 || repliesCount > PackData.MAX_LIST) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        replies = new ArrayList<ReplayNet>(repliesCount);
        for (int i = 0; i < repliesCount; i++) {
            ReplayNet item = new ReplayNet();
            item.unpackData(data);
            replies.add(item);
        }
        // Fields this class does not know are skipped.
        for (int i = 7; i < fieldCount; i++) {
            // Example: a fieldCount of 9 skips two fields and leaves data at the end of this
            // struct, so a following field or list element is read from the right place.
            data.skipField();
        }
    }
}
