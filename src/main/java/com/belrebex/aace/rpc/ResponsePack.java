/*
 * Adds nothing: the constructor passes the code and payload to CallResult.
 */
package com.belrebex.aace.rpc;

import com.belrebex.aace.call.CallResult;

/** The same reply as CallResult, under the name some clients use. */
public class ResponsePack extends CallResult {
    public ResponsePack(int retCode, byte[] data) {
        super(retCode, data);
    }
}
