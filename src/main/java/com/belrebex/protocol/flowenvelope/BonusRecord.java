/*
 * Decodes one bonus share from the wire, and can pack it back, with fields() giving the single
 * order for size() and packData(). Only name, amount and time have getters; uid is read and packed
 * but has no accessor.
 */
package com.belrebex.protocol.flowenvelope;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * One share taken from a bonus, packed in the order uid, name, amount, time: who took it, how much
 * (MB of mobile data) and when (ms).
 */
public class BonusRecord implements PackStruct {
    protected long uid;
    protected String name;
    protected int amount;
    protected long time;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    private Object[] fields() {
        // The order here must match the reads in unpackData.
        return new Object[]{uid, name, amount, time};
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
        uid = in.number();
        name = in.string();
        // The cast keeps the low 32 bits of the number read.
        amount = (int) in.number();
        time = in.number();
        in.finish();
    }
}
