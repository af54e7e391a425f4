/*
 * Wraps one type byte read by PackData.getFieldType; both fields hold the same value.
 */
package com.belrebex.aace.itfpacker;

/** A field's type byte as read from the stream, under both names the callers use. */
public class FieldType {
    public final byte baseType;
    public final byte type;

    /**
     * Package-private, so only itfpacker code creates these.
     */
    FieldType(byte type) {
        this.baseType = type;
        this.type = type;
    }
}
