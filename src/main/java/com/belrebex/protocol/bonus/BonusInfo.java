/*
 * Packs a bonus through RpcBody rather than by hand. fields() lists the values in wire order, and
 * both size() and packData pack that array, size() only to measure it. unpackData reads the same
 * order through RpcBody's typed readers and ends with finish(), so fields() and unpackData must
 * change together.
 */
package com.belrebex.protocol.bonus;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.flowenvelope.BonusRecord;

import java.util.ArrayList;

/**
 * A bonus (red envelope of mobile data) as the "Bonus" service describes it, packed in the order
 * bonusId, senderName, greeting, total, count, state, myAmount, records. Amounts are in MB; records
 * (the shares taken) come only when asked for.
 */
public class BonusInfo implements PackStruct {
    /** States: I may still open it, I took a share, no share is left, it expired. */
    public static final int STATE_OPEN = 0;
    public static final int STATE_TAKEN = 1;
    public static final int STATE_GONE = 2;
    public static final int STATE_EXPIRED = 3;

    protected String bonusId;
    protected String senderName;
    protected String greeting;
    protected int total;
    protected int count;
    protected int state;
    protected int myAmount;
    /**
     * Starts as an empty list so that packing a fresh object writes an empty list rather than a
     * null string; unpackData replaces it with the list it reads.
     */
    protected ArrayList<BonusRecord> records = new ArrayList<BonusRecord>();

    public String getBonusId() {
        return bonusId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getGreeting() {
        return greeting;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getState() {
        return state;
    }

    public int getMyAmount() {
        return myAmount;
    }

    public ArrayList<BonusRecord> getRecords() {
        return records;
    }

    private Object[] fields() {
        return new Object[]{bonusId, senderName, greeting, total, count, state, myAmount, records};
    }

    @Override
    public int size() {
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(fields())) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        RpcBody in = new RpcBody(data);
        bonusId = in.string();
        senderName = in.string();
        greeting = in.string();
        // Numbers come back as longs and are narrowed by the cast, so a value beyond the int range
        // wraps.
        total = (int) in.number();
        count = (int) in.number();
        state = (int) in.number();
        myAmount = (int) in.number();
        records = in.structs(BonusRecord.class);
        // Throws when any field above was missing or mistyped, and skips fields a sender appended
        // after records.
        in.finish();
    }
}
