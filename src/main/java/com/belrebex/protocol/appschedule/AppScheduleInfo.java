/*
 * Packs an app schedule as a seven-field struct and reads it back. packData writes count 7, then a
 * type tag and a value per field in declaration order. unpackData expects exactly that order, and
 * readType checks each tag before its value is read. size() must add up to the same bytes, so all
 * three methods change together when a field is added.
 */
package com.belrebex.protocol.appschedule;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * A schedule that another app of the office puts into the user's calendar: the app's type, the
 * event's id, a JSON description ({"content", "creator", "createTime"}), the action that opens it,
 * the JSON time rule of its occurrences and the span (ms) in which they fall.
 */
public class AppScheduleInfo implements PackStruct {
    protected long id;
    protected String appType;
    protected String desc;
    protected String action;
    protected String scheduleTimeRule;
    protected long startTime;
    protected long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScheduleTimeRule() {
        return scheduleTimeRule;
    }

    public void setScheduleTimeRule(String scheduleTimeRule) {
        this.scheduleTimeRule = scheduleTimeRule;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The count byte and one type byte per field, then the values.
     */
    @Override
    public int size() {
        // 8 is 1 count byte plus 7 type bytes, one per field; adding a field raises it by 1 and
        // adds that value's size.
        return 8
                + PackData.sizeOfLong(id)
                + PackData.sizeOfString(appType)
                + PackData.sizeOfString(desc)
                + PackData.sizeOfString(action)
                + PackData.sizeOfString(scheduleTimeRule)
                + PackData.sizeOfLong(startTime)
                + PackData.sizeOfLong(endTime);
    }

    @Override
    public void packData(PackData data) {
        // Tag 2 marks each long and tag 3 each string. The count 7 has to equal the pairs written
        // below and the minimum that unpackData checks.
        data.writeByte((byte) 7);
        data.writeByte((byte) 2);
        data.writeLong(id);
        data.writeByte((byte) 3);
        data.writeString(appType);
        data.writeByte((byte) 3);
        data.writeString(desc);
        data.writeByte((byte) 3);
        data.writeString(action);
        data.writeByte((byte) 3);
        data.writeString(scheduleTimeRule);
        data.writeByte((byte) 2);
        data.writeLong(startTime);
        data.writeByte((byte) 2);
        data.writeLong(endTime);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        int fieldCount = data.readByte();
        // Fewer than 7 fields fails before anything is set. A count above 7 reads the known fields
        // and then skips the rest, so new fields may only be appended after endTime.
        if (fieldCount < 7) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each field is set as soon as it is read, so a tag mismatch later in the list throws with
        // the earlier fields already replaced.
        readType(data, (byte) 2);
        id = data.readLong();
        readType(data, (byte) 3);
        appType = data.readString();
        readType(data, (byte) 3);
        desc = data.readString();
        readType(data, (byte) 3);
        action = data.readString();
        readType(data, (byte) 3);
        scheduleTimeRule = data.readString();
        readType(data, (byte) 2);
        startTime = data.readLong();
        readType(data, (byte) 2);
        endTime = data.readLong();
        // Fields this class does not know are skipped.
        for (int i = 7; i < fieldCount; i++) {
            data.skipField();
        }
    }

    /**
     * Reads the next field's type and throws a type-match PackException unless its base type
     * matches the expected tag; the value itself is left for the caller to read.
     */
    private static void readType(PackData data, byte type) throws PackException {
        if (!PackData.matchType(data.readFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
