/*
 * Packs a struct into a new array sized exactly by its size(), writing through a PackStream
 * pointed at that array and returning the array.
 */
package com.belrebex.aace.itfpacker;

public class StructPacker {
    /** The struct's own bytes: its field count and fields, as ItfUnpacker.unpack reads them. */
    public static byte[] pack(PackStruct struct) {
        byte[] buffer = new byte[struct.size()];
        PackStream stream = new PackStream();
        stream.setOutBuffer(buffer);
        struct.packData((PackData) stream);
        return buffer;
    }
}
