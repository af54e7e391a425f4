/*
 * Packs a single messageId as an RpcBody field list, and unpackData reads it back with one
 * number() call before finish().
 */
package com.belrebex.protocol.im.struct;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * The data of a type 2 message: the receiver has read the message messageId that asked for a
 * receipt.
 */
public class ReadMessageStruct implements PackStruct {
    protected long messageId;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public int size() {
        // messageId is passed as the only field; size and packData must pass the same argument so
        // the counted length matches the bytes written.
        return RpcBody.pack(messageId).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(messageId)) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        RpcBody in = new RpcBody(data);
        messageId = in.number();
        in.finish();
    }
}
