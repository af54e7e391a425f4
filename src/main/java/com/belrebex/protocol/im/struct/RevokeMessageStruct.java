/*
 * Two-field RpcBody record, messageId then revokerName: fields() fixes the order for size and
 * packData, unpackData reads in the same order, and the setters fill a record before packing.
 */
package com.belrebex.protocol.im.struct;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * The data of a type 6 message, packed in the order messageId, revokerName: the message its sender
 * took back, and the sender's name for the notice that replaces it.
 */
public class RevokeMessageStruct implements PackStruct {
    protected long messageId;
    protected String revokerName;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getRevokerName() {
        return revokerName;
    }

    public void setRevokerName(String revokerName) {
        this.revokerName = revokerName;
    }

    private Object[] fields() {
        return new Object[]{messageId, revokerName};
    }

    @Override
    public int size() {
        // Counts bytes by packing both fields, the same bytes packData then writes one at a time.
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
        messageId = in.number();
        // revokerName must be read after messageId; swapping the two reads would misread a record
        // written by packData.
        revokerName = in.string();
        in.finish();
    }
}
