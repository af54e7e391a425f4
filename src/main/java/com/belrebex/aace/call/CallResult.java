/*
 * Immutable pair of code and body that AaceManager builds for every outcome; NO_CONNECTION and
 * TIMEOUT always come with a null body.
 */
package com.belrebex.aace.call;

/**
 * The reply to a call: the transport's code (0 when the service answered; else the transport's own
 * error, returned to the caller as is) and the body the service wrote. The reply types under the
 * other names (ResponsePack, Response, ResponseMessage, Packet, ResponsePacket) extend this in one
 * line, and the runtime always hands out a ResponsePacket, so each caller gets the type it names.
 */
public class CallResult {
    /** No connection to the server, or it dropped before the reply. */
    public static final int NO_CONNECTION = -90001;
    /** No reply within the call's timeout. */
    public static final int TIMEOUT = -90002;

    private final int retCode;
    private final byte[] data;

    public CallResult(int retCode, byte[] data) {
        this.retCode = retCode;
        // The array is kept as given, not copied.
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * Second spelling of getRetCode; both return the same field.
     */
    public int getRetcode() {
        return retCode;
    }

    public byte[] getData() {
        return data;
    }
}
