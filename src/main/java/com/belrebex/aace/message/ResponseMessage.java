/*
 * Adds no state or behaviour; the constructor passes the code and payload straight to its parent.
 */
package com.belrebex.aace.message;

/** The same reply as com.belrebex.aace.rpc.ResponseMessage, under the name some clients use. */
public class ResponseMessage extends com.belrebex.aace.rpc.ResponseMessage {
    public ResponseMessage(int retCode, byte[] data) {
        super(retCode, data);
    }
}
