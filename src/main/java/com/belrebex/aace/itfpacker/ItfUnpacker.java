/*
 * Fills a PackStruct from a packed byte array and reports failure as false instead of an
 * exception.
 */
package com.belrebex.aace.itfpacker;

public class ItfUnpacker {
    /** Fills the struct from bytes written by StructPacker.pack; false when they don't decode. */
    public static boolean unpack(byte[] data, PackStruct struct) {
        PackStream stream = new PackStream();
        stream.setInBuffer(data);
        try {
            // The stream is handed over as a PackData; a null array reads as empty and fails on
            // the first read.
            struct.unpackData((PackData) stream);
            return true;
        } catch (PackException e) {
            return false;
        }
    }
}
