/*
 * Only forwards the code and payload to Response's constructor, adding nothing.
 */
package com.belrebex.aace.packet;

/** The same reply as com.belrebex.aace.client.Response, under the name some clients use. */
public class Packet extends com.belrebex.aace.client.Response {
    public Packet(int retCode, byte[] data) {
        super(retCode, data);
    }
}
