package com.belrebex.protocol.bonus;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * A bonus (red envelope) as the "Bonus" service describes it. No field of it is read in the app
 * yet, so all are skipped.
 */
public class BonusInfo implements PackStruct {

    @Override
    public int size() {
        return RpcBody.pack().length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack()) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        new RpcBody(data).finish();
    }
}
