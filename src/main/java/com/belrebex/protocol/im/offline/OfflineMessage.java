/*
 * Packs and unpacks one message record through RpcBody, with fields() fixing the seven-field order
 * used by size, packData and unpackData. Only unpackData fills the record. There are getters but
 * no setters, so an instance built locally packs its defaults (0, null, false).
 */
package com.belrebex.protocol.im.offline;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * One delivered message, packed in the order messageId, cid, sendId, type, time, needBack, data.
 * cid is the conversation (the sender in a single chat, the group id in a group); sendId the
 * sender. type says what data holds: 1, 14 and 16 a packed InboundMessage (chat, assistant and
 * open account messages), 2 a ReadMessageStruct, 6 a RevokeMessageStruct, 4, 5 and 9 a notice as
 * JSON (see PushSingleMessage). needBack asks the receiver for a read receipt; time is the
 * server's send time.
 */
public class OfflineMessage implements PackStruct {
    protected long messageId;
    protected String cid;
    protected String sendId;
    protected int type;
    protected long time;
    protected boolean needBack;
    protected byte[] data;

    public long getMessageId() {
        return messageId;
    }

    public String getCid() {
        return cid;
    }

    public String getSendId() {
        return sendId;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    /**
     * Returns the array the object holds, so a caller that changes it also changes what packData
     * writes.
     */
    public byte[] getData() {
        return data;
    }

    private Object[] fields() {
        return new Object[]{messageId, cid, sendId, type, time, needBack, data};
    }

    @Override
    public int size() {
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData out) {
        for (byte b : RpcBody.pack(fields())) {
            out.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData in) throws PackException {
        RpcBody body = new RpcBody(in);
        messageId = body.number();
        cid = body.string();
        sendId = body.string();
        // Only type is narrowed from long to int; messageId and time stay long.
        type = (int) body.number();
        time = body.number();
        needBack = body.bool();
        // data is read last; this order must stay in step with fields(), or bytes written by
        // packData will not read back.
        data = body.bytes();
        body.finish();
    }
}
