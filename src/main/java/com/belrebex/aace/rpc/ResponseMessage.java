/*
 * A pure alias: the constructor passes both arguments to Response.
 */
package com.belrebex.aace.rpc;

/** The same reply as Response, under the name some clients use. */
public class ResponseMessage extends Response {
    public ResponseMessage(int retCode, byte[] data) {
        super(retCode, data);
    }
}
