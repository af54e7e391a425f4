/*
 * A pure alias: the constructor passes both arguments to ResponsePack.
 */
package com.belrebex.aace.rpc;

/** The same reply as ResponsePack, under the name some clients use. */
public class Response extends ResponsePack {
    public Response(int retCode, byte[] data) {
        super(retCode, data);
    }
}
