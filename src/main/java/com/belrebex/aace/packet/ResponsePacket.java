/*
 * A pure alias: the constructor passes both arguments to Packet.
 */
package com.belrebex.aace.packet;

/** The same reply as Packet, under the name some clients use. */
public class ResponsePacket extends Packet {
    public ResponsePacket(int retCode, byte[] data) {
        super(retCode, data);
    }
}
