/*
 * Holds one note or schedule and converts it to and from nineteen fields in a fixed order: three
 * longs, an int, four strings, three ints, a string, three more ints, two booleans and two lists
 * of structs. size() counts exactly what packData writes. unpackData reads the same order, checks
 * every type byte, bounds each list count and skips any fields past the nineteenth. TaskClient
 * decodes it from getTask replies and from list replies in parseTaskInfos, and its listSize and
 * packList helpers handle both list fields.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * A note, or a schedule (a note to oneself with a schedule time). uid is the creator's. Times
 * are text, releaseTime to the second and scheduleTime to the minute. noteState is the reader's
 * state (unread, readed, confirmed, refused, closed); alertType 0 app, 1 SMS, 2 phone, 3 phone and
 * SMS; alertTime the minutes of warning before the schedule time.
 */
public class TaskInfo implements PackStruct {
    protected long taskId;
    protected long refId;
    protected long uid;
    protected int type;
    protected String content;
    protected String releaseTime;
    protected String publisherName;
    protected String scheduleTime;
    protected int priority;
    protected int alertTime;
    protected int alertType;
    protected String noteState;
    protected int unReadCount;
    protected int attenderCounts;
    protected int replayCount;
    protected boolean hasNewReplay;
    protected boolean hasRecord;
    /**
     * Holds ReplyNet structs; both list fields are sized and written through TaskClient's listSize
     * and packList, with null sent as an empty list.
     */
    protected ArrayList<ReplyNet> latestReplies;
    /**
     * TaskAttachment structs, the same element type TaskDetail uses for its records.
     */
    protected ArrayList<TaskAttachment> attachments;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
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

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public boolean getHasNewReplay() {
        return hasNewReplay;
    }

    public void setHasNewReplay(boolean hasNewReplay) {
        this.hasNewReplay = hasNewReplay;
    }

    public boolean getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public ArrayList<ReplyNet> getLatestReplies() {
        return latestReplies;
    }

    public void setLatestReplies(ArrayList<ReplyNet> latestReplies) {
        this.latestReplies = latestReplies;
    }

    public ArrayList<TaskAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<TaskAttachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * The count byte, one type byte per field (a list also has its element type byte) and
     * one byte per boolean, then the values.
     */
    @Override
    public int size() {
        // 24 = one count byte, nineteen type bytes, two list element type bytes and one value byte
        // for each of the two booleans; changing any field means changing this constant along with
        // packData and unpackData.
        return 24
                + PackData.sizeOfLong(taskId)
                + PackData.sizeOfLong(refId)
                + PackData.sizeOfLong(uid)
                + PackData.sizeOfInt(type)
                + PackData.sizeOfString(content)
                + PackData.sizeOfString(releaseTime)
                + PackData.sizeOfString(publisherName)
                + PackData.sizeOfString(scheduleTime)
                + PackData.sizeOfInt(priority)
                + PackData.sizeOfInt(alertTime)
                + PackData.sizeOfInt(alertType)
                + PackData.sizeOfString(noteState)
                + PackData.sizeOfInt(unReadCount)
                + PackData.sizeOfInt(attenderCounts)
                + PackData.sizeOfInt(replayCount)
                + TaskClient.listSize(latestReplies)
                + TaskClient.listSize(attachments);
    }

    @Override
    public void packData(PackData data) {
        // Nineteen fields; unpackData rejects fewer, and a reader that knows fewer can skip the
        // rest.
        data.writeByte((byte) 19);
        data.writeByte((byte) 2);
        // Longs and ints share type byte 2, so the reader tells them apart only by position: the
        // first three fields are read as longs and the rest as ints.
        data.writeLong(taskId);
        data.writeByte((byte) 2);
        data.writeLong(refId);
        data.writeByte((byte) 2);
        data.writeLong(uid);
        data.writeByte((byte) 2);
        data.writeInt(type);
        data.writeByte((byte) 3);
        data.writeString(content);
        data.writeByte((byte) 3);
        data.writeString(releaseTime);
        data.writeByte((byte) 3);
        data.writeString(publisherName);
        data.writeByte((byte) 3);
        data.writeString(scheduleTime);
        data.writeByte((byte) 2);
        data.writeInt(priority);
        data.writeByte((byte) 2);
        data.writeInt(alertTime);
        data.writeByte((byte) 2);
        data.writeInt(alertType);
        data.writeByte((byte) 3);
        data.writeString(noteState);
        data.writeByte((byte) 2);
        data.writeInt(unReadCount);
        data.writeByte((byte) 2);
        data.writeInt(attenderCounts);
        data.writeByte((byte) 2);
        data.writeInt(replayCount);
        // Type byte 1 for a boolean, and writeBoolean's value byte is one of the two counted in
        // size().
        data.writeByte((byte) 1);
        data.writeBoolean(hasNewReplay);
        data.writeByte((byte) 1);
        data.writeBoolean(hasRecord);
        // Tag 4 for the list, then 6 for its struct elements, then the count and each ReplyNet as
        // packList writes them.
        data.writeByte((byte) 4);
        data.writeByte((byte) 6);
        TaskClient.packList(data, latestReplies);
        data.writeByte((byte) 4);
        data.writeByte((byte) 6);
        TaskClient.packList(data, attachments);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Rejects a count below 19 before any field is set; a larger count is accepted, and the
        // extra fields are skipped at the end.
        int fieldCount = data.readByte();
        if (fieldCount < 19) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each type check comes before its read, so a mismatch throws before that field changes,
        // while the fields before it keep their new values; TaskClient then reports -90006 with a
        // partly filled object.
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Read with readLong to match writeLong, although the type byte alone would also accept an
        // int.
        taskId = data.readLong();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        refId = data.readLong();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid = data.readLong();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        releaseTime = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        publisherName = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        scheduleTime = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        priority = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        alertTime = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        alertType = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        noteState = data.readString();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        unReadCount = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        attenderCounts = data.readInt();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        replayCount = data.readInt();
        // Both booleans must carry type byte 1; the value is one byte read by readBoolean.
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        hasNewReplay = data.readBoolean();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        hasRecord = data.readBoolean();
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The count is bounded to 0..MAX_LIST before it sizes the ArrayList, so a bad count throws
        // instead of requesting a huge allocation.
        int latestRepliesCount = data.readInt();
        if (latestRepliesCount < 0 || latestRepliesCount > PackData.MAX_LIST) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A new list replaces the old one on every unpack, so a reused TaskInfo never mixes in
        // replies from an earlier read.
        latestReplies = new ArrayList<ReplyNet>(latestRepliesCount);
        for (int i = 0; i < latestRepliesCount; i++) {
            ReplyNet item = new ReplyNet();
            item.unpackData(data);
            latestReplies.add(item);
        }
        if (!PackData.matchType(data.readFieldType().baseType, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        int attachmentsCount = data.readInt();
        if (attachmentsCount < 0 || attachmentsCount > PackData.MAX_LIST) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Replaced the same way as latestReplies; an empty list, not null, results when the count
        // is 0.
        attachments = new ArrayList<TaskAttachment>(attachmentsCount);
        for (int i = 0; i < attachmentsCount; i++) {
            TaskAttachment item = new TaskAttachment();
            item.unpackData(data);
            attachments.add(item);
        }
        // Fields this class does not know are skipped.
        for (int i = 19; i < fieldCount; i++) {
            // Example: a fieldCount of 21 skips two fields, so the next TaskInfo in a list reply
            // starts at its own count byte.
            data.skipField();
        }
    }
}
