/*
 * Converts a task's base attributes to and from the aace tagged format: a count byte of 10, then
 * ten fields, each led by a type tag. Int and long values use tag 2, the content string uses 3,
 * and the nested `Reminder` uses 6. `size()` adds the one-byte overheads to each value's
 * `getSize`. `packData` and `unpackData` walk the fields in the order `getFieldNames` lists them;
 * reading requires at least ten fields, checks every tag with `matchType` and skips any fields
 * after the tenth.
 */
package com.belrebex.net;

import com.belrebex.aace.itfpacker.PackException;

import java.util.ArrayList;

public class TaskInfo2 implements com.belrebex.aace.itfpacker.PackStruct{
    /**
     * A new list is built on every call, in wire order.
     */
    public static ArrayList<String> getFieldNames(){
        ArrayList<String> lst = new ArrayList<String>(10);
        lst.add("taskLabel");
        lst.add("remindType");
        lst.add("progress");
        lst.add("deadline");
        lst.add("updateTime");
        lst.add("createTime");
        lst.add("pid");
        lst.add("fpid");
        lst.add("content");
        lst.add("remindFcy");
        return lst;
    }
    
    public int getTaskLabel() {
        return taskLabel;
    }

    public void setTaskLabel(int value) {
        taskLabel = value;
    }

    protected int taskLabel;
    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int value) {
        remindType = value;
    }

    protected int remindType;
    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        progress = value;
    }

    protected int progress;
    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long value) {
        deadline = value;
    }

    protected long deadline;
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long value) {
        updateTime = value;
    }

    protected long updateTime;
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long value) {
        createTime = value;
    }

    protected long createTime;
    public long getPid() {
        return pid;
    }

    public void setPid(long value) {
        pid = value;
    }

    protected long pid;
    public long getFpid() {
        return fpid;
    }

    public void setFpid(long value) {
        fpid = value;
    }

    protected long fpid;
    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        content = value;
    }

    /**
     * Has no default, so `content` stays null until it is set or unpacked.
     */
    protected String content;
    public Reminder getRemindFcy() {
        return remindFcy;
    }

    public void setRemindFcy(Reminder value) {
        remindFcy = value;
    }

    /**
     * Created when the object is built, so `size()` and `packData` can call into it on a fresh
     * object.
     */
    protected Reminder remindFcy = new Reminder();
    
    @Override
    public int size(){
        // 11 is the count byte plus the ten type tags; everything else comes from the values' own
        // sizes, including the nested `Reminder`.
        return (11
            +com.belrebex.aace.itfpacker.PackData.getSize(taskLabel)
            +com.belrebex.aace.itfpacker.PackData.getSize(remindType)
            +com.belrebex.aace.itfpacker.PackData.getSize(progress)
            +com.belrebex.aace.itfpacker.PackData.getSize(deadline)
            +com.belrebex.aace.itfpacker.PackData.getSize(updateTime)
            +com.belrebex.aace.itfpacker.PackData.getSize(createTime)
            +com.belrebex.aace.itfpacker.PackData.getSize(pid)
            +com.belrebex.aace.itfpacker.PackData.getSize(fpid)
            +com.belrebex.aace.itfpacker.PackData.getSize(content)
            +remindFcy.size());
    }
    
    @Override
    public void packData(com.belrebex.aace.itfpacker.PackData p) {
        // The count is fixed at 10 because every field is always written; `size()` must change
        // with it if a field is added.
        p.packByte((byte) 10);

        // Tag 2 covers both int and long fields; the reader tells them apart only by calling
        // `unpackInt` or `unpackLong` at the same position, so reordering fields breaks decoding.
        p.packByte((byte) 2);
        p.packInt(taskLabel);

        p.packByte((byte) 2);
        p.packInt(remindType);

        p.packByte((byte) 2);
        p.packInt(progress);

        p.packByte((byte) 2);
        p.packLong(deadline);

        p.packByte((byte) 2);
        p.packLong(updateTime);

        p.packByte((byte) 2);
        p.packLong(createTime);

        p.packByte((byte) 2);
        p.packLong(pid);

        p.packByte((byte) 2);
        p.packLong(fpid);

        p.packByte((byte) 3);
        p.packString(content);

        // Tag 6 marks a nested struct, which writes its own count byte and fields.
        p.packByte((byte) 6);
        remindFcy.packData(p);
    }
    
    @Override
    public void unpackData(com.belrebex.aace.itfpacker.PackData p) throws PackException{
        // None of the ten fields is optional here, so a count below 10 throws code 3.
        byte len = p.unpackByte();
        if (len < 10)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        // Each tag is checked before its value is read; a mismatch throws `PackException` code 5
        // and leaves the fields read so far already assigned.
        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        taskLabel = p.unpackInt();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        remindType = p.unpackInt();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        progress = p.unpackInt();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        deadline = p.unpackLong();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        updateTime = p.unpackLong();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        createTime = p.unpackLong();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        pid = p.unpackLong();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        fpid = p.unpackLong();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)3))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        content = p.unpackString();

        if (!com.belrebex.aace.itfpacker.PackData.matchType(p.unpackFieldType().baseType, (byte)6))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        // An existing `Reminder` is reused and overwritten; a null one is replaced first.
        if (remindFcy == null)
            remindFcy = new Reminder();
        remindFcy.unpackData(p);

        // Extra fields are skipped one by one so that the stream ends right after this struct,
        // which matters when it is nested inside `TaskDetail` or `TaskSummary`.
        for (int i = 10; i < len; i++) {
            p.skipField();
        }
    }
}
