/*
 * Carries one unread count as a two-field RpcBody record, with fields() fixing the order that
 * size, packData and unpackData share.
 */
package com.belrebex.protocol.im.groupstruct;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * How many members of a group have not yet read one of the user's group messages, packed in the
 * order messageId, unreadCount.
 */
public class GroupUnreadInfo implements PackStruct {
    protected long messageId;
    protected int unreadCount;

    public long getMessageId() {
        return messageId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    private Object[] fields() {
        return new Object[]{messageId, unreadCount};
    }

    @Override
    public int size() {
        // Counts the same bytes packData writes by packing both fields.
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
        // unreadCount comes back as a long and is cast to int, which keeps only its low 32 bits.
        unreadCount = (int) in.number();
        in.finish();
    }
}
