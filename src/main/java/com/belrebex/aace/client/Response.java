/*
 * Adds no fields or behaviour; the constructor passes the code and body straight to the
 * superclass.
 */
package com.belrebex.aace.client;

/** The same reply as com.belrebex.aace.message.ResponseMessage, under the name some clients use. */
public class Response extends com.belrebex.aace.message.ResponseMessage {
    public Response(int retCode, byte[] data) {
        super(retCode, data);
    }
}
