/*
 * Holds a task's full detail, including three nested Packer structs, and converts it to and from
 * Packer's format: a count byte of 10, then ten fields, each preceded by a type tag. Nested
 * structs are written under tag 6 and encode themselves, so their own count byte and fields sit
 * inline inside this record. size, packData and unpackData walk the fields in one fixed order that
 * _MemberNames also follows; changing one of them without the others breaks decoding.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class TaskDetail implements PackStruct {
    protected int commentCounts;
    protected int subTaskCounts;
    protected int finishedSubTaskCounts;
    protected long taskId;
    protected long commentVersion;
    protected boolean isRead;
    /**
     * Nested structs start as empty instances, so size and packData on a fresh TaskDetail have
     * objects to call into.
     */
    protected TaskUser creator = new TaskUser();
    protected TaskUser charger = new TaskUser();
    protected TaskBaseInfo taskInfo = new TaskBaseInfo();
    protected int status;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(10);
        arrayList.add("commentCounts");
        arrayList.add("subTaskCounts");
        arrayList.add("finishedSubTaskCounts");
        arrayList.add("taskId");
        arrayList.add("commentVersion");
        arrayList.add("isRead");
        arrayList.add("creator");
        arrayList.add("charger");
        arrayList.add("taskInfo");
        arrayList.add("status");
        return arrayList;
    }

    public TaskDetail() {
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int i) {
        commentCounts = i;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int i) {
        subTaskCounts = i;
    }

    public int getFinishedSubTaskCounts() {
        return finishedSubTaskCounts;
    }

    public void setFinishedSubTaskCounts(int i) {
        finishedSubTaskCounts = i;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long value) {
        taskId = value;
    }

    public long getCommentVersion() {
        return commentVersion;
    }

    public void setCommentVersion(long value) {
        commentVersion = value;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean value) {
        isRead = value;
    }

    public TaskUser getCreator() {
        return creator;
    }

    public void setCreator(TaskUser taskUser) {
        creator = taskUser;
    }

    public TaskUser getCharger() {
        return charger;
    }

    public void setCharger(TaskUser taskUser) {
        charger = taskUser;
    }

    public TaskBaseInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskBaseInfo taskBaseInfo) {
        taskInfo = taskBaseInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int i) {
        status = i;
    }

    @Override
    public int size() {
        // 12 is the count byte, ten tag bytes and one byte for the boolean isRead; each nested
        // struct adds its own size() on top.
        return 12 + Packer.sizeOfInt(commentCounts) + Packer.sizeOfInt(subTaskCounts) + Packer.sizeOfInt(finishedSubTaskCounts)
                + Packer.sizeOfLong(taskId) + Packer.sizeOfLong(commentVersion) + this.creator.size() + this.charger.size()
                + this.taskInfo.size() + Packer.sizeOfInt(status);
    }

    @Override
    public void packData(Packer packer) {
        // The count byte comes first; tags follow as 2 for ints and longs, 1 for the boolean and 6
        // for each nested struct.
        packer.packByte((byte) 10);
        packer.packByte((byte) 2);
        packer.packInt(commentCounts);
        packer.packByte((byte) 2);
        packer.packInt(subTaskCounts);
        packer.packByte((byte) 2);
        packer.packInt(finishedSubTaskCounts);
        packer.packByte((byte) 2);
        packer.packLong(taskId);
        packer.packByte((byte) 2);
        packer.packLong(commentVersion);
        packer.packByte((byte) 1);
        packer.packBoolean(isRead);
        packer.packByte((byte) 6);
        // The nested struct writes its own field count and fields right here, so unpackData must
        // call the matching unpackData at the same point.
        this.creator.packData(packer);
        packer.packByte((byte) 6);
        this.charger.packData(packer);
        packer.packByte((byte) 6);
        this.taskInfo.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(status);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // Fewer than ten fields fails with length code 3 before anything is read; every later tag
        // mismatch fails with code 5.
        if (d < (byte) 10) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Fields are decoded strictly in packing order; a failure midway leaves earlier fields,
        // and any nested struct already decoded, holding new values while later ones keep their
        // old values.
        if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
            commentCounts = packer.unpackInt();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                subTaskCounts = packer.unpackInt();
                if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                    finishedSubTaskCounts = packer.unpackInt();
                    if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                        taskId = packer.unpackLong();
                        if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                            commentVersion = packer.unpackLong();
                            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 1)) {
                                isRead = packer.unpackBoolean();
                                if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 6)) {
                                    // The setter accepts any reference, including null, so a fresh
                                    // instance is created before decoding into it.
                                    if (creator == null) {
                                        creator = new TaskUser();
                                    }
                                    // Consumes the creator's own count byte and fields, leaving
                                    // the packer at the next tag of this record.
                                    this.creator.unpackData(packer);
                                    if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 6)) {
                                        if (charger == null) {
                                            charger = new TaskUser();
                                        }
                                        // charger is decoded with the same null check and inline
                                        // nested layout as creator.
                                        this.charger.unpackData(packer);
                                        if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 6)) {
                                            if (taskInfo == null) {
                                                taskInfo = new TaskBaseInfo();
                                            }
                                            // taskInfo is decoded by TaskBaseInfo's own
                                            // unpackData; any PackException it throws propagates
                                            // out of this method, since nothing here catches it.
                                            this.taskInfo.unpackData(packer);
                                            // status is the tenth and last known field; it is
                                            // reached only after all three nested structs decode
                                            // without error.
                                            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
                                                status = packer.unpackInt();
                                                // Skip fields this version does not know.
                                                for (int i = 10; i < d; i++) {
                                                    // A count of 12 skips two trailing fields (i = 10
                                                    // and 11), so the next read starts past this record.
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
    }
}
