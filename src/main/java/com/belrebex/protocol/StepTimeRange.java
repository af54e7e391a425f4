/*
 * Holds a begin time and an end time and writes them for Packer: first a header byte giving the
 * field count, then each field as type byte 2 followed by a long. endTime is left out when it is
 * zero. size() and packData() work out the same header, so a buffer sized from size() matches what
 * packData writes. unpackData reads the header to decide whether endTime is present and skips any
 * fields beyond the second.
 */
package com.belrebex.protocol;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

/**
 * Time range with begin and end time.
 */
public class StepTimeRange implements PackStruct {
    protected long beginTime;
    protected long endTime;

    public StepTimeRange() {
        // 0 is the value that packData leaves off the wire, and unpackData keeps the current
        // endTime when the header says it is absent.
        endTime = 0;
    }

    public static ArrayList<String> getFieldNames() {
        ArrayList<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("begin_time");
        fieldNames.add("end_time");
        return fieldNames;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int size() {
        // The header becomes 1 when endTime is 0 and 2 otherwise. For example, with endTime 0 the
        // size is 2 + sizeOfLong(beginTime); with an end time set, one type byte and that long's
        // size are added.
        byte defaultBits = 0;
        if (endTime == 0) {
            defaultBits |= 1;
        } else {
            defaultBits = 2;
        }

        int __size = 2;
        __size += Packer.sizeOfLong(beginTime);

        if (defaultBits != 1) {
            __size += 1 + Packer.sizeOfLong(endTime);
        }
        return __size;
    }

    @Override
    public void packData(Packer packer) {
        // This must produce the same header as size(), or the exactly sized buffer won't fit what
        // is written.
        byte defaultBits = 0;
        if (endTime == 0) {
            defaultBits |= 1;
        } else {
            defaultBits = 2;
        }

        packer.putByte(defaultBits);

        packer.putByte((byte) 2);
        packer.putLong(beginTime);

        if (defaultBits != 1) {
            packer.putByte((byte) 2);
            packer.putLong(endTime);
        }
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        // The header is the field count; beginTime is required, so a count below 1 is rejected.
        int headerLength = (int)packer.getByte();
        if (headerLength < 1) throw new PackException(3, "PACK_LENGTH_ERROR");

        if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        beginTime = packer.getLong();

        // endTime is read only when the header says there are at least two fields; otherwise it
        // keeps its current value.
        if (headerLength >= 2) {
            if (!Packer.typeMatches(packer.unpackFieldType().baseType, (byte) 2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            endTime = packer.getLong();
        }

        // skip fields added by newer protocol versions
        for (int ii = 2; ii < headerLength; ++ii) {
            // Fields past the second are skipped one by one, so the reader ends at this struct's
            // boundary.
            packer.skipField();
        }
    }
}
